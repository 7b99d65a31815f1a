package javax.microedition;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, so the engine's classes would see the
 * plain android-all jar. This runner loads javax.microedition.* in the sandbox as well.
 */
public class SandboxRunner extends RobolectricTestRunner {
	public SandboxRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder copies the default configuration. Every field is passed through unchanged,
		// so only shouldAcquire differs.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Acquired classes are defined by the sandbox loader itself. This lets
				// javax.microedition.* link against the sandbox's Android classes instead of the
				// plain jar.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
