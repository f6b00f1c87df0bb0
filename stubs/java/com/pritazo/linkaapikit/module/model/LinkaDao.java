// Part of the lock kit: the DAO of linka_table (Room's @Dao; LinkaDao_Impl is its generated shape, kept by hand).
package com.pritazo.linkaapikit.module.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface LinkaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLinka(Linka linka);

    @Query("SELECT * FROM linka_table WHERE lock_mac_address = :macAddress")
    Linka getLinkaByAddress(String macAddress);
}
