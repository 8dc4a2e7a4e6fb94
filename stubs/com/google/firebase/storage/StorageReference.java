// Stand-in for Firebase Cloud Storage (com.google.firebase.storage.StorageReference): a path under
// stubs/storage; a file there gives its file Uri as the download URL.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.StandInData;
import java.io.File;

public class StorageReference {
    final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    // Fails when there is no such file, as for a missing object
    public Task<Uri> getDownloadUrl() {
        File file = new File("stubs/storage", path).getAbsoluteFile();
        return file.isFile() ? StandInData.done(Uri.fromFile(file)) : StandInData.failed(new FirebaseException("Object does not exist at location."));
    }
}
