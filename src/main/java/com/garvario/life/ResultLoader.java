package com.garvario.life;

class ResultLoader implements Runnable {
    ResultLoader(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        // Loads the map for activity.url and keeps it in mapData.
        activity.mapData = activity.loadMap(activity.url);
    }

    final LifeItemActivity activity;
}
