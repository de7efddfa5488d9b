/*
 * Base view model that sends numbered events to its UI by one of two routes, chosen again at each
 * send. If an EventCallBack is set, the type and payload go straight to it. Otherwise they are
 * wrapped in an EventMessage and set on a lazily created SingleLiveEvent that BaseActivity and
 * BaseFragment2 observe.
 */
package com.privanex.arch;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    /**
     * Event type codes; the UI bases act on the two loading-dialog codes and leave the rest to
     * subclasses.
     */
    public static final int EVENT_TYPE_SHOW_TOAST = 1100001;
    public static final int EVENT_TYPE_INIT_REFRESH_COMPLETE = 1100002;
    public static final int EVENT_TYPE_LOAD_MORE_COMPLETE = 1100003;
    public static final int EVENT_TYPE_SHOW_LOADING_DIALOG = 1100004;
    public static final int EVENT_TYPE_CLOSE_LOADING_DIALOG = 1100005;
    public static final int EVENT_TYPE_LOGIN_EXPIPED = 1100006;
    public static final int EVENT_TYPE_APP_EXPIPED = 1100007;
    public static final int EVENT_TYPE_STORE_EXPIPED = 1100008;
    private SingleLiveEvent<EventMessage> singleLiveEvent;
    private EventCallBack eventCallBack;

    public BaseViewModel() {
    }

    public BaseViewModel(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Returns null while a callback is set, which keeps the two routes apart; otherwise it creates
     * the event once and returns that same instance on later calls.
     */
    public SingleLiveEvent<EventMessage> getSingleLiveEvent() {
        if (eventCallBack != null) {
            return null;
        }
        if (singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent<>();
        }
        return singleLiveEvent;
    }

    /**
     * The resource ID travels as an Integer payload through sendEvent, so it follows the callback
     * route too when one is set.
     */
    public void sendToastEvent(int resId) {
        sendEvent(EVENT_TYPE_SHOW_TOAST, resId);
    }

    public void sendToastEvent(String text) {
        if (eventCallBack == null) {
            getSingleLiveEvent().setEvent(new EventMessage<String>(EVENT_TYPE_SHOW_TOAST, text));
        } else {
            eventCallBack.onEvent(EVENT_TYPE_SHOW_TOAST, text);
        }
    }

    public void sendEvent(int eventType) {
        if (eventCallBack == null) {
            getSingleLiveEvent().setEvent(new EventMessage(eventType));
        } else {
            eventCallBack.onEvent(eventType, null);
        }
    }

    public void sendEvent(int eventType, Object condition) {
        if (eventCallBack == null) {
            getSingleLiveEvent().setEvent(new EventMessage(eventType, condition));
        } else {
            eventCallBack.onEvent(eventType, condition);
        }
    }

    public void sendShowLoadingEvent() {
        if (eventCallBack == null) {
            getSingleLiveEvent().setEvent(new EventMessage(EVENT_TYPE_SHOW_LOADING_DIALOG));
        } else {
            eventCallBack.onEvent(EVENT_TYPE_SHOW_LOADING_DIALOG, null);
        }
    }

    public void sendCancelLoadindEvent() {
        if (eventCallBack == null) {
            getSingleLiveEvent().setEvent(new EventMessage(EVENT_TYPE_CLOSE_LOADING_DIALOG));
        } else {
            eventCallBack.onEvent(EVENT_TYPE_CLOSE_LOADING_DIALOG, null);
        }
    }

    public interface EventCallBack<T> {

        void onEvent(int eventType, T value);

    }
}
