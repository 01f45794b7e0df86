// Stand-in for Firestore's CollectionReference (see FirebaseFirestore): get() reads the collection
// and answers through a play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers get() with a Task that is already complete when returned, unlike Firestore, whose get()
 * finishes asynchronously.
 */
public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        try {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(path).entrySet()) {
                documents.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
            }
            source.setResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
