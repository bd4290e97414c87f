/*
 * Saves arbitrary objects in SharedPreferences by Java-serializing them and storing the bytes as a
 * Base64 string, then restores them by reversing both steps. It shares the "share_data" file with
 * PrefsHelper, so its keys must not collide with primitive entries.
 */
package com.qx.coach.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qx.coach.application.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectStore {

    /**
     * Every access goes through this application context; the constructor's argument is not kept.
     */
    Context context = AppApplication.getInstance();
    private static String prefsName = "share_data";
    public ObjectStore(Context context) {

    }

    public <T> T getObject(String key, Class<T> clazz) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        if (prefs.contains(key)) {
            String objectVal = prefs.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                @SuppressWarnings("unchecked")
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the key is absent or reading failed with a caught exception.
        return null;
    }

    public void putObject(String key, Object obj) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            // obj must be Serializable. Otherwise NotSerializableException, which is an
            // IOException, is caught and nothing is written. A null obj is stored and later reads
            // back as null.
            oos.writeObject(obj);
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, objectVal);
            // commit writes synchronously before returning.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
