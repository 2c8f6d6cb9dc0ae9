// Stand-in for React Native (com.facebook.react.module.model.ReactModuleInfoProvider), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.module.model;

/**
 * Lists a lazy package's modules without building them; the stand-in asks it nothing.
 */
public interface ReactModuleInfoProvider {
}
