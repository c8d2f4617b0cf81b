package org.eclipse.equinox.internal.p2.provisional.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The update check of P2Util through the replacement, in an embedded Equinox with the p2 bundles of the test
 * classpath, the replacement bundle and a bundle p2.provisional.test 1.0.0 (running UpdateCheck): against a
 * repository with that same version it finds no update; against one with 1.0.1 it finds and installs that one.
 */
public class UpdateCheckTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsOnlyNewerVersions() throws Exception {
		File dir = tmp.getRoot();
		String requires = "Require-Bundle: org.eclipse.equinox.p2.provisional,org.eclipse.equinox.common,org.eclipse.equinox.p2.core,"
				+ "org.eclipse.equinox.p2.engine,org.eclipse.equinox.p2.metadata,org.eclipse.equinox.p2.repository,"
				+ "org.eclipse.equinox.p2.publisher,org.eclipse.equinox.p2.publisher.eclipse\nImport-Package: org.osgi.framework\n";
		File stub = jar(new File(dir, "stub.jar"), new FileInputStream("META-INF/MANIFEST.MF"), Path.of("target/classes"));
		File test = jar(new File(dir, "test.jar"), manifest("1.0.0", requires), Path.of("target/test-classes"));
		jar(new File(dir, "newer.jar"), manifest("1.0.1", ""), null);

		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, new File(dir, "osgi").getPath(), "osgi.compatibility.bootdelegation", "true",
				"eclipse.p2.data.area", new File(dir, "p2").toURI().toString(), "eclipse.p2.profile", "TestProfile"));
		framework.start();
		try {
			List<Bundle> bundles = new ArrayList<>();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
				if (entry.endsWith(".jar") && isBundle(entry))
					bundles.add(framework.getBundleContext().installBundle("reference:" + new File(entry).toURI()));
			Bundle testBundle = framework.getBundleContext().installBundle("reference:" + test.toURI());
			bundles.add(framework.getBundleContext().installBundle("reference:" + stub.toURI()));
			bundles.add(testBundle);
			for (Bundle bundle : bundles)
				try {
					if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
						bundle.start(Bundle.START_ACTIVATION_POLICY);
				} catch (BundleException e) {
					// not resolvable here (the workbench without SWT's host): not needed
				}
			@SuppressWarnings("unchecked")
			Function<File, String> check = (Function<File, String>) testBundle.loadClass(UpdateCheck.class.getName()).getConstructor().newInstance();
			assertEquals("[] / [p2.provisional.test 1.0.1] true [p2.provisional.test 1.0.1]", check.apply(dir));
			assertTrue(new File(dir, "p2/pool/plugins/p2.provisional.test_1.0.1.jar").isFile());
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}

	private static boolean isBundle(String jar) throws IOException {
		try (JarFile file = new JarFile(jar)) {
			Manifest manifest = file.getManifest();
			// the framework and its fragment (the state resolver) are on the classpath already
			String name = manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
			return name != null && !name.matches("org\\.eclipse\\.osgi(\\.compatibility\\.state)?(;.*)?");
		}
	}

	private static InputStream manifest(String version, String more) {
		return new java.io.ByteArrayInputStream(("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: p2.provisional.test\n"
				+ "Bundle-Version: " + version + "\n" + more).getBytes());
	}

	/** A jar of the manifest and the class files under classes. */
	private static File jar(File jar, InputStream manifest, Path classes) throws IOException {
		try (InputStream in = manifest; JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), new Manifest(in))) {
			if (classes != null)
				for (Path file : (Iterable<Path>) Files.walk(classes).filter(Files::isRegularFile)::iterator) {
					out.putNextEntry(new ZipEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
					Files.copy(file, out);
				}
		}
		return jar;
	}
}
