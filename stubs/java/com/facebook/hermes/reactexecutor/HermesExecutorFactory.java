// Stand-in for the Hermes engine (com.facebook.hermes.reactexecutor.HermesExecutorFactory) of React Native,
// written from the project's calls: no JS engine.
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

/**
 * Names the Hermes engine; nothing runs on it here.
 */
public class HermesExecutorFactory implements JavaScriptExecutorFactory {
    @Override
    public String toString() {
        return "JSIExecutor+HermesRuntime";
    }
}
