/*
 * Small shared pool of JumpMeta objects. getMeta takes the oldest idle meta or creates one, fills
 * it and returns it, and recycleMeta clears it and puts it back. All list access is synchronized
 * on the list itself.
 */
package com.quarador.android.ouc.modulebase.jump.core;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.LinkedList;

public final class MetaPool {

    /**
     * At most two idle metas are kept. Recycling another while two are waiting drops it,
     * uncleared, for garbage collection.
     */
    private static final int MAX_POOL_SIZE = 2;
    private static final LinkedList<JumpMeta> METAS = new LinkedList<>();

    public static JumpMeta getMeta(){
        // An empty array fills no fields, so the meta comes back cleared, or with null fields if
        // it is new.
        return getMeta(new String[0]);
    }

    public static JumpMeta getMeta(String[] params){
        synchronized (METAS){
            JumpMeta meta = null;
            if(METAS.size() > 0){
                meta = METAS.removeFirst();
            }
            if(meta == null){
                meta = new JumpMeta();
            }
            return meta.exchange(params);
        }
    }

    public static JumpMeta getMeta(EntityBean params){
        synchronized (METAS){
            JumpMeta meta = null;
            if(METAS.size() > 0){
                meta = METAS.remove(0);
            }
            if(meta == null){
                meta = new JumpMeta();
            }
            return meta.exchange(params);
        }
    }

    public static void recycleMeta(JumpMeta meta){
        synchronized (METAS){
            if(METAS.size() < MAX_POOL_SIZE){
                // Adding before clearing is harmless, because both steps run under the lock and no
                // other thread can take the meta in between.
                METAS.add(meta);
                meta.clear();
            }
        }
    }
}
