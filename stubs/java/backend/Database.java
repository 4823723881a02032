// Part of the backend stand-in: it works on the same Realtime Database (the in-memory stand-in) the app uses.
package backend;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

class Database {
    /** The app's root child (R.string.dev_db). */
    static final String ROOT = "uscope";

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(ROOT + "/" + path);
    }

    /** Reads a node as plain Map/List/values; the stand-in answers on the app's main looper. */
    static Object read(Query query) {
        CompletableFuture<Object> value = new CompletableFuture<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.complete(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                value.complete(null);
            }
        });
        try {
            return value.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("database did not answer", e);
        }
    }

    static Object read(String path) {
        return read(ref(path));
    }

    static Map<?, ?> profileByEmail(String email) {
        Object found = read(ref("profiles").orderByChild("email").equalTo(email));
        if (!(found instanceof Map) || ((Map<?, ?>) found).isEmpty()) return null;
        return (Map<?, ?>) ((Map<?, ?>) found).values().iterator().next();
    }

    /** Writes the assignment, its list entry and the owner's entries (assigns, assignsList), as the app's own creation does. */
    static String createAssignment(String profileId, Map<String, Object> assignment) {
        DatabaseReference node = ref("assignments").push();
        String id = node.getKey();
        String now = String.valueOf(System.currentTimeMillis());
        assignment.put("assignmentId", id);
        assignment.put("owner", profileId);
        assignment.put("creationDate", now);
        assignment.put("state", "Not Started");
        assignment.put("status", "020");
        assignment.put("deleted", false);
        node.setValue(assignment);
        Map<String, Object> simple = new HashMap<>();
        simple.put("assignmentId", id);
        simple.put("claimInsuredName", assignment.get("claimInsuredName"));
        simple.put("claimInsuredAddress", assignment.get("claimInsuredAddress1"));
        simple.put("state", "Not Started");
        simple.put("status", "020");
        simple.put("creationDate", now);
        simple.put("owner", profileId);
        simple.put("deleted", false);
        ref("assignmentsList/" + id).setValue(simple);
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("deleted", false);
        ref("profiles/" + profileId + "/assignsList/" + id).setValue(entry);
        ref("profiles/" + profileId + "/assigns/" + id).setValue(id);
        return id;
    }
}
