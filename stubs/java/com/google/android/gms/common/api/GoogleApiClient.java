/*
 * Stand-in for the Play services API client: built from its Builder, it connects to nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * addApi takes any Object, whereas the Play services Builder accepts only typed Api values; build
 * copies the list.
 */
public class GoogleApiClient {

    private final Context context;
    private final List<Object> apis;

    private GoogleApiClient(Context context, List<Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    public static final class Builder {

        private final Context context;
        private final List<Object> apis = new ArrayList<Object>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<Object>(apis));
        }
    }
}
