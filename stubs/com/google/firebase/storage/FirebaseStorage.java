// Stand-in for firebase-storage: there is no storage bucket here, so every upload fails.
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String url;

    private FirebaseStorage(String url) {
        this.url = url;
    }

    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url);
    }

    public StorageReference getReference() {
        return new StorageReference(url);
    }
}
