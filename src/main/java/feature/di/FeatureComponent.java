/*
 * Component interface that hands out the PerformanceMonitor it provides.
 */
package feature.di;

import performance.PerformanceMonitor;

public interface FeatureComponent {
    PerformanceMonitor getFeature();
}
