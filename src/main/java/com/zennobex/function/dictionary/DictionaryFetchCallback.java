/*
 * Receives the server's reply to a dictionary configuration request and passes the result to the
 * manager. A request failure reports code 101, and a reply that lacks a body, data or item list
 * reports 100. A reply for a locale other than the manager's current one is dropped. A valid item
 * list is handled on RxJava's single-thread scheduler.
 */
package com.zennobex.function.dictionary;

import com.zennobex.common.api.ResultData;
import com.zennobex.common.domain.DictionaryItems;
import com.zennobex.common.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DictionaryFetchCallback implements Callback<ResultData<DictionaryItems>> {

    final DictionaryManager manager;

    DictionaryFetchCallback(DictionaryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<ResultData<DictionaryItems>> call, Throwable t) {
        LogUtil.i("xthdict", "onFailure");
        manager.handleFailure(101);
    }

    @Override
    public void onResponse(Call<ResultData<DictionaryItems>> call, Response<ResultData<DictionaryItems>> response) {
        LogUtil.i("xthdict", "onResponse url = " + response.raw().request().url());
        if (response.body() == null || response.body().data == null || response.body().data.dictionaryItemList == null) {
            manager.handleFailure(100);
            return;
        }
        LogUtil.i("xthdict", "onResponse request = " + response.body().data.requestLocale);
        String requestLocale = response.body().data.requestLocale;
        // A late reply to an earlier request, made before fetchDictionaryConfig changed the
        // locale, is ignored silently and reports no failure.
        if (!manager.locale.equals(requestLocale)) {
            return;
        }
        // The items are handled on the single scheduler, the same thread that processes finished
        // downloads, so the manager's cycle state is changed from one thread.
        Observable.just(response.body().data.dictionaryItemList)
                .observeOn(Schedulers.single())
                .subscribe(list -> handleItems(list),
                        throwable -> logError(throwable));
    }

    private static void logError(Throwable throwable) throws Exception {
        LogUtil.e("xthdict", throwable.toString());
    }

    private void handleItems(List list) throws Exception {
        manager.handleItems(list);
    }
}
