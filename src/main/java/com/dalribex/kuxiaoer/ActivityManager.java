/*
 * Keeps two process-wide activity lists, created lazily by synchronized getters and returned
 * directly so callers fill them. The other methods finish activities from them: all of the main
 * list, its newest few, or all of the swipe list, with exit also ending the process.
 */
package com.dalribex.kuxiaoer;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManager {
    private ActivityManager() {
    }

    private static LinkedList<Activity> instance;
    private static LinkedList<Activity> instanceForSwipe;

    public static synchronized LinkedList<Activity> getInstance() {
        if (instance == null)
            instance = new LinkedList<>();
        return instance;
    }

    public static synchronized LinkedList<Activity> getInstanceForSwipe() {
        if (instanceForSwipe == null) {
            instanceForSwipe = new LinkedList<Activity>();
        }
        return instanceForSwipe;
    }

    public static void exit() {
        try {
            if (instance != null)
                for (Activity act : instance) {
                    if (act != null)
                    act.finish();
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if a finish call throws, so the process always terminates.
            System.exit(0);
        }
    }

    public static void finishAll() {
        try {
            // Needs getInstance to have run first; otherwise the loop throws and the catch only
            // logs it.
            for (Activity act : instance) {
                if (act != null)
                    act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishActivity(int number) {
        try {
            for (int i = 0; i < number; i++) {
                // Walks back from the tail: with size 5 and number 2, it finishes indices 4 and 3.
                // A number above size throws, and the loop stops after the ones already finished.
                Activity act = instance.get(instance.size()-i-1);
                if (act != null)
                    act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishActivityForSwipe() {
        try {
            for (Activity act : instanceForSwipe) {
                if (act != null) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
