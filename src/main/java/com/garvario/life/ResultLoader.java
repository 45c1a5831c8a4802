package com.garvario.life;

class ResultLoader implements Runnable {
    ResultLoader(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        // Loads the history map stored under activity.cacheKey and keeps it in extraMap.
        activity.extraMap = activity.loadMap(activity.cacheKey);
    }

    final LifeItemActivity activity;
}
