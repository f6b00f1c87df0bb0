/*
 * Provides one Room database stored as "Linka.db", created on the first request and reached
 * through dao(). getInstance builds it under a class lock. It registers two migrations to version
 * 13 that change nothing and falls back to a destructive rebuild for any other upgrade. It starts
 * SeedDataTask when the database is first created.
 */
package com.pritazo.linkaapikit.module.model;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class LinkaRoomDatabase extends RoomDatabase {

    private static LinkaRoomDatabase instance;

    /**
     * Tests instance again inside the lock, so a caller that waited for the lock does not build a
     * second database. The application context is passed so the singleton does not hold on to the
     * caller's Activity or Service.
     */
    public static LinkaRoomDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (LinkaRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    LinkaRoomDatabase.class, "Linka.db")
                            .addMigrations(migration12To13, migration11To13)
                            .fallbackToDestructiveMigration()
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    new SeedDataTask(instance).execute();
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LinkaDao dao();

    private static class SeedDataTask extends AsyncTask<Void, Void, Void> {

        public SeedDataTask(LinkaRoomDatabase instance) {
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return null;
        }
    }

    /**
     * Registering these lets an upgrade from 12 or 11 straight to 13 keep the existing tables.
     * With no migration path, the destructive fallback would drop and recreate them.
     */
    static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // No schema changes for this step
        }
    };

    static final Migration migration11To13 = new Migration(11, 13) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // No schema changes for this step
        }
    };
}
