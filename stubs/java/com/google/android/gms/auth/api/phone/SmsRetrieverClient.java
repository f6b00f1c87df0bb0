/*
 * Stand-in for Google Play services' SMS Retriever client (a host that cannot run here): starting
 * always succeeds, and the message comes as the SMS_RETRIEVED broadcast.
 */
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
