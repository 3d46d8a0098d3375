// Stand-in for the location wrapper's continuous locator (com.brinovex.tripartite.sdk.map.MapLocationClient): answers fixes from settings.
package com.brinovex.tripartite.sdk.map;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class MapLocationClient {
    private static final MapLocationClient INSTANCE = new MapLocationClient();

    private final PublishSubject<Object> stopSignal = PublishSubject.create();

    public static MapLocationClient getInstance() {
        return INSTANCE;
    }

    /** Emits a fix at once and then every request.interval ms, on the main thread, until stopLocation or destroy. */
    public Observable<MapLocation> startLocation(MapLocationRequest request) {
        return Observable.interval(0, request.interval, TimeUnit.MILLISECONDS)
                .map(new Function<Long, MapLocation>() {
                    @Override
                    public MapLocation apply(Long tick) {
                        return MapLocation.fromSettings();
                    }
                })
                .takeUntil(stopSignal)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void stopLocation() {
        stopSignal.onNext(Boolean.TRUE);
    }

    public void destroy() {
        stopLocation();
    }
}
