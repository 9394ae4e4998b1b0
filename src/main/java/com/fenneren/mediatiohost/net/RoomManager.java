/*
 * Keeps an in-memory registry of room ids per room type, answering create and destroy requests
 * through an ActionCallback while holding the instance lock.
 */
package com.fenneren.mediatiohost.net;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 已创建房间的登记（内存中，按房间类型分组）
 */
public class RoomManager {
    private static RoomManager mInstance;
    /**
     * Keyed by room type, so the same id can be registered once under each of several types.
     */
    private final HashMap<String, Set<Integer>> mRoomMap = new HashMap<>();

    public static synchronized RoomManager getInstance() {
        if (mInstance == null) {
            mInstance = new RoomManager();
        }
        return mInstance;
    }

    public synchronized void createRoom(int roomId, String type, ActionCallback callback) {
        Set<Integer> rooms = mRoomMap.get(type);
        if (rooms == null) {
            rooms = new HashSet<>();
            mRoomMap.put(type, rooms);
        }
        // Set.add returns false for a duplicate, so creating id 7 twice under one type fails the
        // second time with code -1.
        if (rooms.add(roomId)) {
            if (callback != null) callback.onSuccess();
        } else {
            if (callback != null) callback.onFailed(-1, "房间已存在: " + roomId);
        }
    }

    public synchronized void destroyRoom(int roomId, String type, ActionCallback callback) {
        Set<Integer> rooms = mRoomMap.get(type);
        // An unknown type or id fails with -1; a set emptied by removal stays in the map.
        if (rooms != null && rooms.remove(roomId)) {
            if (callback != null) callback.onSuccess();
        } else {
            if (callback != null) callback.onFailed(-1, "房间不存在: " + roomId);
        }
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}
