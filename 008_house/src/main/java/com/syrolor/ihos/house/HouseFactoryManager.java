/*
 * Keeps one shared registry of per-site house factories and routes each request for a runner to
 * the factory registered for that site. A factory is stored under the id it reports from getId().
 * Every lookup and create method resolves the factory with the site id: getSiteId() of the site
 * user, or getId() of the site for the fore-read runner. If no factory is registered under that
 * id, the method throws a checked Exception naming the id. Factories must therefore be registered
 * before any runner is requested. The registry is a plain HashMap on a single eagerly built
 * instance, with no locking.
 */
package com.syrolor.ihos.house;

import com.syrolor.ihos.house.flush.FlushRunner;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.house.read.ForeReadRunner;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HouseFactoryManager {

	private HouseFactoryManager() {

	}

	/**
	 * Keyed by IHouseFactory.getId(). Registering a second factory with the same id replaces the
	 * first, because put overwrites.
	 */
	private Map<String, IHouseFactory> factories = new HashMap<String, IHouseFactory>();

	/**
	 * Built when the class loads, and the private constructor stops any other instance, so every
	 * caller shares this one registry.
	 */
	private static final HouseFactoryManager singleton = new HouseFactoryManager();

	public static HouseFactoryManager singleton() {
		return singleton;
	}

	public void register(IHouseFactory value) {
		factories.put(value.getId(), value);
	}

	public void unregister(String id) {
		factories.remove(id);
	}

	/**
	 * A live view of the registered factories. Calling remove on it removes the factory from the
	 * registry. Registering or unregistering during iteration makes the iterator fail with
	 * ConcurrentModificationException.
	 */
	public Iterator<IHouseFactory> iterator() {
		return factories.values().iterator();
	}
	
	/**
	 * The site id must equal the id the factory returned from getId() when it was registered.
	 */
	public IHouseFactory getFactory(String siteId) throws Exception {
		IHouseFactory factory = factories.get(siteId);
		if (factory == null) {
			throw new Exception("站点工厂[" + siteId + "]不存在！");
		}
		return factory;
	}

	public PublishRunner createPublishRunner(SiteUserModel siteUser)
			throws Exception {
		String siteId = siteUser.getSiteId();
		IHouseFactory factory = factories.get(siteId);
		if (factory == null) {
			throw new Exception("站点工厂[" + siteId + "]不存在！");
		}
		return factory.createPublishRunner(siteUser);
	}

	public RecycleRunner createRecycleRunner(SiteUserModel siteUser)
			throws Exception {
		String siteId = siteUser.getSiteId();
		IHouseFactory factory = factories.get(siteId);
		if (factory == null) {
			throw new Exception("站点工厂[" + siteId + "]不存在！");
		}
		return factory.createRecycleRunner(siteUser);
	}
	
	public RefreshRunner createRefreshRunner(SiteUserModel siteUser)
			throws Exception {
	    IHouseFactory factory = factories.get(siteUser.getSiteId());
		if (factory == null) {
			throw new Exception("站点工厂[" + siteUser.getSiteId() + "]不存在！");
		}
		return factory.createRefreshRunner(siteUser);
	}

    public FlushRunner createFlushRunner(SiteUserModel siteUser)
			throws Exception {
	    IHouseFactory factory = factories.get(siteUser.getSiteId());
		if (factory == null) {
			throw new Exception("站点工厂[" + siteUser.getSiteId() + "]不存在！");
		}
		return factory.createFlushRunner(siteUser);
	}
    
    public BackReadRunner createBackReadRunner(SiteUserModel siteUser)
            throws Exception {
        IHouseFactory factory = factories.get(siteUser.getSiteId());
        if (factory == null) {
            throw new Exception("站点工厂[" + siteUser.getSiteId() + "]不存在！");
        }
        return factory.createBackReadRunner(siteUser);
    }
    
    /**
     * Unlike the other builders, this one keys the lookup on the site model's own id, not on a
     * site user's site id.
     */
    public ForeReadRunner createForeReadRunner(SiteModel site)
            throws Exception {
        IHouseFactory factory = factories.get(site.getId());
        if (factory == null) {
            throw new Exception("站点工厂[" + site.getId() + "]不存在！");
        }
        return factory.createForeReadRunner(site);
    }


}
