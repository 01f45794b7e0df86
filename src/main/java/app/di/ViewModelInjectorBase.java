package app.di;

import components.ViewModelComponent;

import generated.GeneratedComponent;

import viewmodel.ViewModelMaps;

/**
 * Type of the view-model component, which exposes the map of view-model providers.
 */
public abstract class ViewModelInjectorBase implements ViewModelComponent, ViewModelMaps.EntryPoint, GeneratedComponent {
}
