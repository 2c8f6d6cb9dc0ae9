/*
 * Carries the ReactPackage list handed to DYReactApplication and is built through Builder. build
 * passes the builder's list reference straight to the private constructor, so the config and the
 * builder share one list. A builder that never called setPackages yields a null packages field.
 */
package com.evmeto.sdk.rn;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.ReactPackage;

import java.util.List;

public class RnInitConfig {

    public static PatchRedirect patchRedirect;

    public List<ReactPackage> packages;

	public List<ReactPackage> getPackages() {
		return packages;
	}

	private RnInitConfig(Builder builder) {
        packages = builder.packages;
    }

    public static final class Builder {
        public static PatchRedirect patchRedirect;

        public List<ReactPackage> packages;

        /**
         * Returns the builder so calls can be chained into build.
         */
        public Builder setPackages(List<ReactPackage> packages) {
            this.packages = packages;
            return this;
        }

		public RnInitConfig build() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3783, new Class[0], RnInitConfig.class);
			if (result.isSupport) {
				return (RnInitConfig) result.result;
			}
			return new RnInitConfig(this);
        }
    }

}
