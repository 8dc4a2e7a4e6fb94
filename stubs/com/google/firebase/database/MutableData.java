// Stand-in for Firebase Realtime Database (com.google.firebase.database.MutableData): the value a
// transaction handler reads and replaces.
package com.google.firebase.database;

import com.google.firebase.StandInData;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = StandInData.toPlain(value);
    }
}
