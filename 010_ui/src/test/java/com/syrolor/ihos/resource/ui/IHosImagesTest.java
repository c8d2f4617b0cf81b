package com.syrolor.ihos.resource.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class IHosImagesTest {

	@Test
	public void everyNamedImageShipsWithTheBundle() throws Exception {
		int checked = 0;
		for (Field field : IHosImages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String path = (String) field.get(null);
				if (path.startsWith("icons/") && !path.endsWith("Thumbs.db")) {
					// Resolved against the working directory, so the test must run from the bundle
					// root.
					assertTrue(path, new File(path).isFile());
					checked++;
				}
			}
		}
		// Keeps the test from passing when no field matches the filter at all.
		assertTrue(checked > 150);
	}
}
