/*
 * Routes app-wide broadcasts to screens that register a handler. Each action string maps to one
 * integer key, and onReceive calls the EventHandler stored under that key in the static ehMap. A
 * screen receives events only while its handler is in the map.
 */
package com.renvizo.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvizo.app.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppReceiver extends BroadcastReceiver {

    /**
     * A callback that a screen stores in ehMap to receive the whole broadcast intent.
     */
    public interface EventHandler {
		void onNotify(Intent intent);
	}

    /**
     * These integers are the keys of ehMap, one for each receiving screen.
     */
    public static final int BT_LEFT_FRAGMENT = 1;
    public static final int BT_RIGHT_FRAGMENT = 2;
    public static final int LT_LEITAI_FRAGMENT = 3;
    public static final int BF_BIFEN_FRAGMENT= 4;
    public static final int ZS_REALINDEX_FRAGMENT = 5;
    public static final int PY_FRIENDS_FRAGMENT = 6;
    public static final int BF_HOME_ACTIVITY = 7;
    public static final int BF_FINALSCORE_ACTIVITY = 8;
    public static final int BF_WEEKLYSCHEDULE_ACTIVITY = 9;
    public static final int BF_COUNTRY_ACTIVITY = 10;
    public static final int BF_ZOUDIALL_ACTIVITY = 11;
    public static final int BF_ZOUDI_ACTIVITY = 12;
    public static final int LT_HOME_ACTIVITY = 13;
    public static final int LT_MYBET_ACTIVITY = 14;
    public static final int PY_RECENT_ACTIVITY = 15;
    public static final int PY_CONTACTLIST_ACTIVITY = 16;
    public static final int BT_SLIDING_ACTIVITY = 17;
    public static final int BT_DIALOG_ACTIVITY = 18;
    
    
	/**
	 * These are the broadcast actions that onReceive matches. Each selects exactly one handler
	 * key.
	 */
	public static final String ACTION_BT_LEFT_NOTIFY = "com.renvizo.broadcast.bt.left.notify";
	public static final String ACTION_BT_RIGHT_NOTIFY = "com.renvizo.broadcast.bt.right.notify";
	public static final String ACTION_LT_FRAGMENT_NOTIFY = "com.renvizo.broadcast.lt.fragment.notify";
	public static final String ACTION_BF_FRAGMENT_NOTIFY = "com.renvizo.broadcast.bf.fragment.notify";
	public static final String ACTION_PY_FRAGMENT_NOTIFY = "com.renvizo.broadcast.py.fragment.notify";
	public static final String ACTION_ZS_FRAGMENT_NOTIFY = "com.renvizo.broadcast.zs.fragment.notify";
	public static final String ACTION_BF_IMMEDIATE_NOTIFY = "com.renvizo.broadcast.bf.immediate.notify";
	public static final String ACTION_BF_FINALSCORE_NOTIFY = "com.renvizo.broadcast.bf.finalscore.notify";
	public static final String ACTION_BF_WEEKLYSCHEDULE_NOTIFY = "com.renvizo.broadcast.bf.weeklyschedule.notify";
	public static final String ACTION_BF_REPOSITORY_NOTIFY = "com.renvizo.broadcast.bf.repository.notify";
	public static final String ACTION_BF_ZOUDIALL_NOTIFY = "com.renvizo.broadcast.bf.zoudiall.notify";
	public static final String ACTION_BF_ZOUDI_NOTIFY = "com.renvizo.broadcast.bf.zoudi.notify";
	public static final String ACTION_LT_REALINDEX_NOTIFY = "com.renvizo.broadcast.lt.realindex.notify";
	public static final String ACTION_LT_MYBET_NOTIFY = "com.renvizo.broadcast.lt.mybet.notify";
    public static final String ACTION_PY_RECENT_NOTIFY = "com.renvizo.broadcast.py.recent.notify";
    public static final String ACTION_PY_CONTACTLIST_NOTIFY = "com.renvizo.broadcast.py.contactlist.notify";
    public static final String ACTION_BT_HOME_NOTIFY = "com.renvizo.broadcast.bt.home.notify";
    public static final String ACTION_BT_DIALOG_NOTIFY = "com.renvizo.broadcast.bt.dialog.notify";


	/**
	 * This map is a static registry shared by the whole process. Putting a second handler under
	 * the same key replaces the first, so one key has at most one receiver.
	 */
	public static Map<Integer, EventHandler> ehMap = new HashMap<Integer,EventHandler>();

	/**
	 * Actions are compared one by one. An unknown action, or a key with no handler, is ignored
	 * without error. Some pairs do not match by name: the repository action goes to
	 * BF_COUNTRY_ACTIVITY, the realindex action to LT_HOME_ACTIVITY and the home action to
	 * BT_SLIDING_ACTIVITY.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception thrown by a handler is caught here and logged with the action, so it does
		// not leave onReceive.
		try {
			if (ACTION_LT_FRAGMENT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(LT_LEITAI_FRAGMENT)) {
					ehMap.get(LT_LEITAI_FRAGMENT).onNotify(intent);
				}
			}else if(ACTION_BF_FRAGMENT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_BIFEN_FRAGMENT)) {
					ehMap.get(BF_BIFEN_FRAGMENT).onNotify(intent);
				}
			}else if(ACTION_PY_FRAGMENT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(PY_FRIENDS_FRAGMENT)) {
					ehMap.get(PY_FRIENDS_FRAGMENT).onNotify(intent);
				}
			}else if(ACTION_BF_IMMEDIATE_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_HOME_ACTIVITY)) {
					ehMap.get(BF_HOME_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_BF_FINALSCORE_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_FINALSCORE_ACTIVITY)) {
					ehMap.get(BF_FINALSCORE_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_BF_WEEKLYSCHEDULE_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_WEEKLYSCHEDULE_ACTIVITY)) {
					ehMap.get(BF_WEEKLYSCHEDULE_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_ZS_FRAGMENT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(ZS_REALINDEX_FRAGMENT)) {
					ehMap.get(ZS_REALINDEX_FRAGMENT).onNotify(intent);
				}
			}else if(ACTION_BF_REPOSITORY_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_COUNTRY_ACTIVITY)) {
					ehMap.get(BF_COUNTRY_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_BF_ZOUDIALL_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_ZOUDIALL_ACTIVITY)) {
					ehMap.get(BF_ZOUDIALL_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_BF_ZOUDI_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BF_ZOUDI_ACTIVITY)) {
					ehMap.get(BF_ZOUDI_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_LT_REALINDEX_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(LT_HOME_ACTIVITY)) {
					ehMap.get(LT_HOME_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_LT_MYBET_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(LT_MYBET_ACTIVITY)) {
					ehMap.get(LT_MYBET_ACTIVITY).onNotify(intent);
				}
			}else if(ACTION_PY_RECENT_NOTIFY.equals(intent.getAction())) {
                if (ehMap.containsKey(PY_RECENT_ACTIVITY)) {
                    ehMap.get(PY_RECENT_ACTIVITY).onNotify(intent);
                }
            }else if(ACTION_PY_CONTACTLIST_NOTIFY.equals(intent.getAction())) {
                if (ehMap.containsKey(PY_CONTACTLIST_ACTIVITY)) {
                    ehMap.get(PY_CONTACTLIST_ACTIVITY).onNotify(intent);
                }
            }else if(ACTION_BT_HOME_NOTIFY.equals(intent.getAction())) {
                if (ehMap.containsKey(BT_SLIDING_ACTIVITY)) {
                    ehMap.get(BT_SLIDING_ACTIVITY).onNotify(intent);
                }
            }else if (ACTION_BT_LEFT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BT_LEFT_FRAGMENT)) {
					ehMap.get(BT_LEFT_FRAGMENT).onNotify(intent);
				}
			}else if (ACTION_BT_RIGHT_NOTIFY.equals(intent.getAction())) {
				if (ehMap.containsKey(BT_RIGHT_FRAGMENT)) {
					ehMap.get(BT_RIGHT_FRAGMENT).onNotify(intent);
				}
			} else if (ACTION_BT_DIALOG_NOTIFY.equals(intent.getAction())) {
                if (ehMap.containsKey(BT_DIALOG_ACTIVITY)) {
                    ehMap.get(BT_DIALOG_ACTIVITY).onNotify(intent);
                }
            }
		} catch (Exception e) {
			Log.i("error", "广播出错了:"	+ intent.getAction());
		}
	}
}
