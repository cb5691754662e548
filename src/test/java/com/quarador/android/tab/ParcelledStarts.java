package com.quarador.android.tab;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcel;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A context that records each start as the system receives it: parcelled, before the app's router
 * gives its pooled bundle and params back to the pool.
 */
public final class ParcelledStarts extends ContextWrapper {

    public final List<Intent> started = new ArrayList<>();

    public ParcelledStarts() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public void startActivity(Intent intent) {
        started.add(parcelled(intent));
    }

    /** The intent as the system receives it: a parcelled copy, its extras read with the app's class loader. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(WebParams.class.getClassLoader());
        return copy;
    }
}
