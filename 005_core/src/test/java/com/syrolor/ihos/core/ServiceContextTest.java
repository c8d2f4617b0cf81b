package com.syrolor.ihos.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.syrolor.ihos.core.service.ISuggestionService;

public class ServiceContextTest {

	interface Other {
	}

	abstract static class Base implements Other {
	}

	static class Sub extends Base {
	}

	@Test
	public void servicesAreFoundByTheirInterfaces() {
		Sub sub = new Sub();
		ServiceContext.register(sub);
		// Found through an interface that only the superclass declares, not Sub itself.
		assertSame(sub, ServiceContext.getService(Other.class));
		// Nothing registered for this interface gives null, not an exception.
		assertNull(ServiceContext.getService(ISuggestionService.class));
		Sub later = new Sub();
		ServiceContext.register(later);
		// A later registration replaces the earlier one for the same interface.
		assertSame(later, ServiceContext.getService(Other.class));
	}
}
