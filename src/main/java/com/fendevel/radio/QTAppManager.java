/*
 * Holds one process-wide registry of open activities and of broadcast receivers registered through
 * it, reached via the instance getInstance creates on first use. Activities are kept in the order
 * added, so the last entry counts as the top, and removing one also finishes it. exit finishes
 * every listed activity, then unregisters every listed receiver against the given context.
 */
package com.fendevel.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * App运行时状态管理类
 */
public class QTAppManager {

    private static QTAppManager instance;

    private QTAppManager(){}

    public static QTAppManager getInstance(){
        if(instance == null){
            instance = new QTAppManager();
        }

        return instance;
    }

    // 管理的Activity列表
    private final List<Activity> ACTIVITY_LIST = new ArrayList<>();

    // 管理的BroadcastReceiver列表
    private final List<BroadcastReceiver> RECEIVER_LIST = new ArrayList<>();

    /**
     * 是否存在某个Activity
     */
    public boolean haveActivity(Class<?> cls){
        boolean have = false;

        if(null != cls){
            for(Activity activity : ACTIVITY_LIST){
                // Matches on simple class name, so same-named classes in different packages count
                // as present; a null class gives false.
                if(activity.getClass().getSimpleName().equals(cls.getSimpleName())){
                    have = true;
                    break;
                }
            }
        }

        return have;
    }

    /**
     * 获得指定下标的Activity
     *
     * @param pos
     *            activity所在的位置
     * @return 指定的activity
     */
    public Activity getActivity(int pos) {
        Activity activity = null;
        // Only the upper bound is checked: a pos at or past the size gives null, while a negative
        // pos throws from get.
        if (pos < ACTIVITY_LIST.size()){
            activity = ACTIVITY_LIST.get(pos);
        }

        return activity;
    }

    /**
     * 获得Activity栈顶位置的activity
     */
    public Activity getTopActivity(){
        Activity activity = null;
        if(ACTIVITY_LIST.size() != 0){
            activity = ACTIVITY_LIST.get(ACTIVITY_LIST.size() - 1);
        }

        return activity;
    }

    public int getActivitySize(){
        return ACTIVITY_LIST.size();
    }

    /**
     * 往Activity列表中添加一个Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity){
        // Duplicates are ignored, so an activity keeps the position where it was first added.
        if(!ACTIVITY_LIST.contains(activity)){
            ACTIVITY_LIST.add(activity);
        }
    }

    /**
     * 从Activity管理列表移除activity
     * @param activity
     */
    public void removeActivity(Activity activity){
        if(activity != null && ACTIVITY_LIST.contains(activity)){
            ACTIVITY_LIST.remove(activity);
            activity.finish();
        }
    }

    /**
     * Activity栈顶部移除指定个数的activity
     * @param size
     *          移除的个数
     */
    public void removeCountActivity(int size){
        // A count above the list size removes nothing. Targets are collected first so that removal
        // does not shift the indices being read; with [A, B, C] and size 2 they are C then B.
        if(ACTIVITY_LIST.size() >= size){
            List<Activity> targets = new ArrayList<>();
            for(int i = 0; i < size; i++){
                targets.add(ACTIVITY_LIST.get(ACTIVITY_LIST.size() - 1 - i));
            }

            for(Activity activity : targets){
                removeActivity(activity);
            }

        }
    }

    /**
     * 注册一个BroadcastReceiver广播
     * @param context
     * @param receiver
     * @param filter
     */
    public void addBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter){
        // A receiver already listed is not registered again, even with a different filter.
        if(!RECEIVER_LIST.contains(receiver)){
            context.registerReceiver(receiver, filter);
            RECEIVER_LIST.add(receiver);
        }
    }

    /**
     * 移除列表中所有的BroadcastReceiver
     * @param context
     *          关联的Activity或者Service
     */
    public void removeAllBroadcastReceiver(Context context){
        // Loops over a copy because removeBroadcastReceiver deletes from RECEIVER_LIST during the
        // loop.
        for(BroadcastReceiver receiver : new ArrayList<>(RECEIVER_LIST)){
            removeBroadcastReceiver(context, receiver);
        }
    }

    public void removeBroadcastReceiver(Context context, BroadcastReceiver receiver){
        try {
            if(receiver != null && RECEIVER_LIST.contains(receiver)){
                // Removed from the list before unregistering, so if unregisterReceiver throws, for
                // instance for a context other than the registering one, the receiver is still
                // dropped and the error is only printed.
                RECEIVER_LIST.remove(receiver);
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit(Context context){
        List<Activity> list = new ArrayList<>(ACTIVITY_LIST);

        for(Activity activity : list){
            removeActivity(activity);
        }

        removeAllBroadcastReceiver(context);
    }

}
