// Stand-in for the Youzan spiderman SDK's event bus (EventBus2): the SDK's own greenrobot EventBus
// instance; subscribers register on it with @Subscribe methods.
package com.youzan.spiderman.event;

import org.greenrobot.eventbus.EventBus;

public class EventBus2 extends EventBus {
    private static final EventBus2 instance = new EventBus2();

    public static EventBus2 getInstance() {
        return instance;
    }
}
