// Stand-in for the Youzan spiderman SDK's ReadyEvent: posted on EventBus2 once CacheManager has
// loaded its indexes.
package com.youzan.spiderman.cachemanager;

public class ReadyEvent {
}
