package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/** Builder of the ServiceComponent; the service must be set before build. */
public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public final AppComponentImpl singletonCImpl;
    public Service service;

    public ServiceComponentBuilderImpl(AppComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ServiceComponent build() {
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new ServiceComponentImpl(singletonCImpl);
    }
}
