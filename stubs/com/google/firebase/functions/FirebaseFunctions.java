/*
 * Stand-in for Firebase Cloud Functions, which no registry here serves and whose server cannot be
 * reached: the functions that the app calls run here. sendFeedbackEmail and logCustomMessage
 * append their payload, as a line of JSON, to a local outbox file. The Java system property
 * firebase.functions.outbox names that file (default: functions-outbox.jsonl in the temporary
 * folder). A failed write, or an unknown function, fails the call.
 */
package com.google.firebase.functions;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FirebaseFunctions {

    static final String OUTBOX_PROPERTY = "firebase.functions.outbox";

    private static final List<String> FUNCTIONS = Arrays.asList("sendFeedbackEmail", "logCustomMessage");

    private static FirebaseFunctions sInstance;

    public static synchronized FirebaseFunctions getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFunctions();
        }
        return sInstance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    Object run(String name, Object data) throws FirebaseFunctionsException {
        if (!FUNCTIONS.contains(name)) {
            throw new FirebaseFunctionsException("NOT_FOUND", "no function " + name);
        }
        File outbox = new File(System.getProperty(OUTBOX_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "functions-outbox.jsonl").getPath()));
        JSONObject line = new JSONObject();
        try {
            line.put("function", name);
            line.put("data", data instanceof Map ? new JSONObject((Map<?, ?>) data) : data);
            try (Writer writer = new FileWriter(outbox, true)) {
                writer.write(line.toString());
                writer.write('\n');
            }
        } catch (IOException | org.json.JSONException e) {
            Log.e("FirebaseFunctions", "could not write " + outbox, e);
            throw new FirebaseFunctionsException("INTERNAL", e.getMessage());
        }
        return null;
    }
}
