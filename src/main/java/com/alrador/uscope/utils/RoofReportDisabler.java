/*
 * Keeps a process-wide flag mirroring androidSettings/roofReportDisabled in the Firebase Realtime
 * Database. Each construction registers another listener, and any of them overwrites the static
 * flag when the node changes. Until the first snapshot arrives, or while the node is absent,
 * isDisabledFunction returns false.
 */
package com.alrador.uscope.utils;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;

public class RoofReportDisabler {

    private static boolean isDisabledFunction = false;

    public RoofReportDisabler (){
        AppController.getInstance().getReference().child("androidSettings").child("roofReportDisabled").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The node must hold a boolean; other types make this cast throw.
                    isDisabledFunction = (Boolean) snapshot.getValue();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    public static boolean isDisabledFunction() {
        return isDisabledFunction;
    }
}
