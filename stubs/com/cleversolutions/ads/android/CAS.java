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

    public static class Settings {
        private int userConsent;
        private int ccpaStatus;
        private int taggedAudience;
        private boolean analyticsCollectionEnabled;
        private int loadingMode;

        public void setUserConsent(int userConsent) {
            this.userConsent = userConsent;
        }

        public void setCcpaStatus(int ccpaStatus) {
            this.ccpaStatus = ccpaStatus;
        }

        public void setTaggedAudience(int taggedAudience) {
            this.taggedAudience = taggedAudience;
        }

        public void setAnalyticsCollectionEnabled(boolean analyticsCollectionEnabled) {
            this.analyticsCollectionEnabled = analyticsCollectionEnabled;
        }

        public void setLoadingMode(int loadingMode) {
            this.loadingMode = loadingMode;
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
        private String casId;
        private InitializationListener listener;
        private final EnumSet<AdType> adTypes = EnumSet.noneOf(AdType.class);
        private boolean testAdMode;

        public ManagerBuilder withCasId(String casId) {
            this.casId = casId;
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
            this.testAdMode = testAdMode;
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
