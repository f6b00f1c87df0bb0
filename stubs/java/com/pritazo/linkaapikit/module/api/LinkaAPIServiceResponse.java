// Part of the lock kit, written from its callers: replies of the lock cloud that are not about one lock's access keys.
package com.pritazo.linkaapikit.module.api;

public class LinkaAPIServiceResponse {

    public static class GenMasterKeyResponse {
        public Data data;

        public static class Data {
            public String access_key_master, access_key_master_2, access_key_origin, access_key_origin_v2;
        }
    }
}
