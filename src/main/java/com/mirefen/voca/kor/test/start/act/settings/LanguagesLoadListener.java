/*
 * Success callback for a Firestore query. It converts each returned document to a Language,
 * appends it to the SelectLanguage list, then notifies the adapter once after the loop.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Iterator;

import lang.Language;
import logging.Logger;

public class LanguagesLoadListener implements OnSuccessListener {
    public final SelectLanguage selectLanguage;

    public LanguagesLoadListener(SelectLanguage selectLanguage) {
        this.selectLanguage = selectLanguage;
    }

    @Override
    public void onSuccess(Object obj) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) obj;
        Logger.log("documentSnapshots:" + documentSnapshots.toString());
        Iterator it = documentSnapshots.iterator();
        while (it.hasNext()) {
            // Items are only appended, so a second delivery adds the same documents again instead
            // of replacing them.
            this.selectLanguage.languages.add(((DocumentSnapshot) it.next()).toObject(Language.class));
        }
        // One notifyDataSetChanged after all items are appended redraws the whole list.
        this.selectLanguage.adapter.notifyDataSetChanged();
    }
}
