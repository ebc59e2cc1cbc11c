// Stand-in for the CAS ads SDK (not served by any registry here): keeps the settings and builds
// the MediationManager; initialization succeeds at once, with no ad network.
package com.cleversolutions.ads.android;

import android.app.Activity;

import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;

import java.util.Arrays;
import java.util.EnumSet;

public class CAS {
    private static final Settings settings = new Settings();
    private static MediationManager manager;

    public static Settings getSettings() {
        return settings;
    }

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }

    /** The manager of the last initialization, or null before one. */
    public static MediationManager getManager() {
        return manager;
    }

    /** No ad network is reached, so these settings change nothing here. */
    public static class Settings {
        public void setUserConsent(int userConsent) {
        }

        public void setCcpaStatus(int ccpaStatus) {
        }

        public void setTaggedAudience(int taggedAudience) {
        }

        public void setAnalyticsCollectionEnabled(boolean analyticsCollectionEnabled) {
        }

        public void setLoadingMode(int loadingMode) {
        }
    }

    public interface InitializationListener {
        void onCASInitialized(InitialConfiguration config);
    }

    public static class InitialConfiguration {
        private final String error;
        private final MediationManager manager;

        InitialConfiguration(String error, MediationManager manager) {
            this.error = error;
            this.manager = manager;
        }

        /** Null on success. */
        public String getError() {
            return error;
        }

        public MediationManager getManager() {
            return manager;
        }
    }

    public static class ManagerBuilder {
        private InitializationListener listener;
        private final EnumSet<AdType> adTypes = EnumSet.noneOf(AdType.class);

        /** The id and test mode matter only to an ad network. */
        public ManagerBuilder withCasId(String casId) {
            return this;
        }

        public ManagerBuilder withCompletionListener(InitializationListener listener) {
            this.listener = listener;
            return this;
        }

        public ManagerBuilder withAdTypes(AdType... types) {
            adTypes.addAll(Arrays.asList(types));
            return this;
        }

        public ManagerBuilder withTestAdMode(boolean testAdMode) {
            return this;
        }

        public MediationManager initialize(Activity activity) {
            MediationManager built = new MediationManager(adTypes);
            manager = built;
            if (listener != null) {
                listener.onCASInitialized(new InitialConfiguration(null, built));
            }
            return built;
        }
    }
}
