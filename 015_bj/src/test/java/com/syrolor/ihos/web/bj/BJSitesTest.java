package com.syrolor.ihos.web.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.env.monitor.IMonitor;
import com.syrolor.ihos.core.model.ControlParams;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.service.IExceptionService;
import com.syrolor.ihos.core.service.ISiteUserLogService;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseStatus;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.ReadPageModel;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.house.publish.PublishEvent;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.refresh.DefaultRefreshListener;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.house.service.impl.HouseServiceImpl;
import com.syrolor.ihos.house.service.impl.PublishRecordServiceImpl;
import com.syrolor.ihos.house.service.impl.RefreshLogServiceImpl;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ihos.site.runner.RunnerEvent;
import com.syrolor.ihos.site.service.ICookieService;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ihos.site.service.impl.CookieServiceImpl;
import com.syrolor.ihos.site.service.impl.UserServiceImpl;
import com.syrolor.ihos.web.SiteLoader;
import com.syrolor.ihos.web.bj.anjuke.BJAJKFactory;
import com.syrolor.ihos.web.bj.eju.BJEjuFactory;
import com.syrolor.ihos.web.bj.sina2.BJSina2Factory;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;

import stubs.websites.WebsitesServer;

/**
 * The site jobs through the 008 runners, driven the way PublishThread, RefreshThread, RecycleThread
 * and ReadSiteUserHouseDialog drive them, against the websites' replacement on loopback.
 */
public class BJSitesTest {

	private static final String OWNER = "agent";

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static WebsitesServer websites;

	/**
	 * Static because the IExceptionService proxy registered once in start() appends to it. setUp()
	 * clears it before each test.
	 */
	private static List<Throwable> reports = new ArrayList<Throwable>();

	private Env env;

	private IHouseService houseService = new HouseServiceImpl();
	private IPublishRecordService recordService = new PublishRecordServiceImpl();
	private IUserService userService = new UserServiceImpl();

	@BeforeClass
	public static void start() throws Exception {
		websites = WebsitesServer.start(0, folder.newFolder("websites"));
		// Set before SiteLoader.load so that HttpClient requests are routed to the local websites
		// server. stop() clears it again.
		System.setProperty(HttpClient.ROUTE_PROPERTY, websites.getRoute());
		// One in-memory database is shared by every test in the class, so rows from earlier tests
		// remain. That is why each test uses its own account name (broker1 to broker7) and why
		// house codes are made unique.
		ConnectionManager.init("jdbc:hsqldb:mem:bjsites", "SA", "");
		DBSchema.create();
		PictureDirs.register(folder.newFolder("workspace").getPath());
		ServiceContext.register(new HouseServiceImpl());
		ServiceContext.register(new PublishRecordServiceImpl());
		ServiceContext.register(new RefreshLogServiceImpl());
		ServiceContext.register(new UserServiceImpl());
		ServiceContext.register(new CookieServiceImpl());
		// the program's own ones post to the maker's server
		ServiceContext.register(Proxy.newProxyInstance(BJSitesTest.class.getClassLoader(),
				new Class<?>[] { ISiteUserLogService.class }, (proxy, method, args) -> null));
		ServiceContext.register(Proxy.newProxyInstance(BJSitesTest.class.getClassLoader(),
				new Class<?>[] { IExceptionService.class }, (proxy, method, args) -> {
					if (method.getName().equals("report")) {
						// Takes report's third argument as the Throwable. The publish test asserts
						// that nothing was reported.
						reports.add((Throwable) args[2]);
					}
					return null;
				}));
		SiteLoader.load(City.BJ, Arrays.asList(new BJFactory(), new BJAJKFactory(), new BJEjuFactory(), new BJSina2Factory()));
	}

	@AfterClass
	public static void stop() {
		System.clearProperty(HttpClient.ROUTE_PROPERTY);
		websites.stop();
	}

	@Before
	public void setUp() {
		// A fresh Env per test, so user params set by one test (the ecfg key, actionWhenRecycle)
		// do not leak into the next.
		env = env(OWNER);
		reports.clear();
	}

	private static Env env(String owner) {
		Env env = new Env(new UserParams(new HashMap<String, String>()), new ControlParams(new HashMap<String, String>()));
		UserModel user = new UserModel();
		user.setUsername(owner);
		env.setUser(user);
		return env;
	}

	private SiteUserModel account(String siteId, String name, String password) throws Exception {
		return account(OWNER, siteId, name, password);
	}

	/** an account of the site, stored the way the site-account editor stores it, read back as the UI reads it */
	private SiteUserModel account(String owner, String siteId, String name, String password) throws Exception {
		SiteUserModel user = new SiteUserModel();
		user.setGuid(Guid.newGuid());
		user.setSite(SiteManager.singleton().getSite(siteId));
		user.setUsername(name);
		user.setPassword(password);
		user.setOwner(owner);
		userService.addUser(user);
		// Returns the copy read back from the service rather than the object built here, so tests
		// work on what the UI would see.
		return userService.getSiteUser(owner, user.getGuid());
	}

	/** a sale house with one picture, stored and read back as the house list does */
	private HouseModel house(String title) throws Exception {
		HouseModel house = new HouseModel(HouseType.SALE);
		house.setOwner(OWNER);
		// nanoTime keeps the inner code distinct across the houses that pile up in the shared
		// database.
		house.setInnerCode("A" + System.nanoTime());
		house.setPlateGuid("P1");
		house.setCommunityGuid("C1");
		house.setCommunityName("团结湖北口");
		house.setTitle(title);
		house.setDescription("<p>南北通透，近地铁</p>");
		house.setRoom(3);
		house.setHall(2);
		house.setToilet(1);
		house.setCurrentFloor(5);
		house.setTotalFloor(18);
		house.setBuildYear(2005);
		house.setBuildArea(120.5);
		house.setPrice(300);
		house.setToward(Toward.NORTHSOUTH);
		house.setOrder(OrderGenerator.newOrder());
		HousePicture picture = new HousePicture(OWNER, house.getGuid(), Guid.newGuid(), "room.jpg", HousePicType.indoor);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 64×48 JPEG. Its width of 64 is checked again after the picture is read back from
		// the site.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		picture.setPicData(jpeg.toByteArray());
		house.getPictures().add(picture);
		houseService.addHouse(house);
		return houseService.getHouseByGuid(OWNER, house.getGuid());
	}

	private PublishEvent publish(SiteUserModel user, HouseModel house) throws Exception {
		PublishRunner runner = HouseFactoryManager.singleton().createPublishRunner(user);
		// An account of another owner runs under that owner's Env, so the run acts for the
		// account's owner.
		runner.setEnv(OWNER.equals(user.getOwner()) ? env : env(user.getOwner()));
		return runner.start(house);
	}

	@Test
	public void publishPutsTheHouseWithItsPictureOnTheSite() throws Exception {
		SiteUserModel user = account("bj_anjuke", "broker1", "secret");
		HouseModel house = house("团结湖北口南北通透三居");

		PublishEvent event = publish(user, house);

		assertEquals(event.getMessage(), StatusCode.SUCCESS, event.getStatus());
		List<PublishRecordModel> records = recordService.getRecords(OWNER, house.getGuid(), user);
		assertEquals(1, records.size());
		String url = records.get(0).getDestUrl();
		assertTrue(url, url.startsWith("http://beijing.anjuke.com/house/"));
		// The fore reader is chosen from the listing URL, not from the account's site.
		ReadHouseModel read = HouseFactoryManager.singleton().createForeReadRunner(SiteManager.singleton().accept(url))
				.run(url, null);
		assertEquals(records.get(0).getDestId(), read.getWebId());
		assertEquals("团结湖北口南北通透三居", read.getTitle());
		// The description is stored with <p> markup and read back as plain text.
		assertEquals("南北通透，近地铁", read.getDescription());
		assertEquals(HouseType.SALE, read.getHouseType());
		// Six fields compared in one string: rooms/halls/toilets, floor/total, build year, here
		// "3/2/1 5/18 2005".
		assertEquals("3/2/1 5/18 2005", read.getRoom() + "/" + read.getHall() + "/" + read.getToilet() + " "
				+ read.getCurrentFloor() + "/" + read.getTotalFloor() + " " + read.getBuildYear());
		assertEquals(120.5, read.getBuildArea(), 0.001);
		assertEquals(300, read.getPrice(), 0.001);
		assertEquals(Toward.NORTHSOUTH, read.getToward());
		assertEquals(1, read.getPictures().size());
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(read.getPictures().get(0).getPicData()));
		assertEquals(64, image.getWidth());
		assertTrue(reports.toString(), reports.isEmpty());
	}

	@Test
	public void publishSendsTheChosenModeWithTheListing() throws Exception {
		SiteUserModel user = account("bj_sina2", "broker7", "secret");
		// PublishModeAction's choice, kept under the part of the site id it matched (sina), copied into the
		// run's parameters by PublishThread
		env.getUserParam().setParam("ecfg_sina_broker7", 3);
		HouseModel house = house("手机发布的房源");

		publish(user, house);

		PublishRecordModel record = recordService.getRecords(OWNER, house.getGuid(), user).get(0);
		assertEquals("3", record.getOption());
		// the listing's page on the site shows its stored fields
		assertEquals("3", new HttpClient().doGet(record.getDestUrl(), 200).getDocument().select("dd[data-name=publishMode]").text());
	}

	@Test
	public void refreshLogsEachListingAndATooQuickRefreshIsRefused() throws Exception {
		SiteUserModel user = account("bj_anjuke", "broker2", "secret");
		HouseModel house = house("刷新的房源");
		publish(user, house);
		List<PublishRecordModel> records = recordService.getRecords(OWNER, house.getGuid(), user);

		List<RunnerEvent> events = new ArrayList<RunnerEvent>();
		RefreshRunner manual = HouseFactoryManager.singleton().createRefreshRunner(user);
		manual.setEnv(env);
		manual.addListener(events::add);
		manual.addListener(new DefaultRefreshListener());
		manual.start(records);
		// the automatic refresh runs its jobs directly
		RefreshRunner auto = HouseFactoryManager.singleton().createRefreshRunner(user);
		auto.setEnv(env);
		auto.addListener(new DefaultRefreshListener());
		auto.addListener(events::add);
		auto.run(Arrays.asList(new RefreshJob(records.get(0), new RefreshTaskModel(house.getGuid()), user, RefreshType.AUTO)));

		// One event per run: the manual refresh succeeds, and the automatic one right after it is
		// refused as too quick with the site's message.
		assertEquals(2, events.size());
		assertEquals(StatusCode.SUCCESS, events.get(0).getStatus());
		assertEquals(StatusCode.REFRESH_QUICK, events.get(1).getStatus());
		assertTrue(events.get(1).getMessage(), events.get(1).getMessage().startsWith("网站提示："));
		RefreshLogCondition condition = new RefreshLogCondition(OWNER);
		condition.setHouseGuid(house.getGuid());
		List<String> logs = new ArrayList<String>();
		for (RefreshLogModel log : ServiceContext.getService(IRefreshLogService.class).getLogs(condition)) {
			logs.add(log.getResult().name());
		}
		// Sorted so that log order does not matter. Alphabetically, REFRESH_QUICK comes before
		// SUCCESS.
		logs.sort(null);
		assertEquals("[REFRESH_QUICK, SUCCESS]", logs.toString());
	}

	@Test
	public void takingDownDeletesTheListingAndTheRecords() throws Exception {
		SiteUserModel user = account("bj_anjuke", "broker3", "secret");
		HouseModel house = house("下架的房源");
		publish(user, house);
		List<PublishRecordModel> records = recordService.getRecords(OWNER, house.getGuid(), user);
		String url = records.get(0).getDestUrl();

		RecycleRunner runner = HouseFactoryManager.singleton().createRecycleRunner(user);
		runner.setEnv(env);
		List<RunnerEvent> events = new ArrayList<RunnerEvent>();
		runner.addListener(events::add);
		runner.start(records);

		assertEquals(StatusCode.SUCCESS, events.get(0).getStatus());
		assertTrue(recordService.getRecords(OWNER, house.getGuid(), user).isEmpty());
		// After take-down, reading the listing's old URL must fail with REFRESH_NOTFOUND.
		try {
			HouseFactoryManager.singleton().createForeReadRunner(user.getSite()).run(url, null);
			fail();
		} catch (IHosException e) {
			assertEquals(StatusCode.REFRESH_NOTFOUND, e.getStatusCode());
		}
	}

	@Test
	public void readsTheAccountsListingsByPageAndStatus() throws Exception {
		SiteUserModel user = account("bj_eju", "broker4", "secret");
		// 12 online listings with 10 rows per page, so page 2 holds 12 − 10 = 2 rows. Its first
		// row, 房源2, means newest first.
		for (int i = 1; i <= 12; i++) {
			publish(user, house("房源" + i));
		}
		HouseModel offline = house("待上架的房源");
		publish(user, offline);
		// With 1, recycling leaves the listing in the account's offline stock, where the OFFLINE
		// page finds it, instead of deleting it.
		env.getUserParam().setActionWhenRecycle(1);
		RecycleRunner recycle = HouseFactoryManager.singleton().createRecycleRunner(user);
		recycle.setEnv(env);
		recycle.start(recordService.getRecords(OWNER, offline.getGuid(), user));

		BackReadRunner runner = HouseFactoryManager.singleton().createBackReadRunner(user);
		runner.setEnv(env);
		ReadPageModel online = new ReadPageModel(HouseType.SALE, HouseStatus.ONLINE);
		online.reset();
		online.setCurPage(2);
		List<ReadHouseModel> page = runner.run(online);
		assertEquals(12, online.getRowCount());
		assertEquals(10, online.getPageRecordCount());
		assertEquals(2, page.size());
		assertEquals("房源2", page.get(0).getTitle());
		// The reader attaches the very account instance it was created with.
		assertSame(user, page.get(1).getSiteUser());

		ReadPageModel offlinePage = new ReadPageModel(HouseType.SALE, HouseStatus.OFFLINE);
		offlinePage.reset();
		List<ReadHouseModel> stock = runner.run(offlinePage);
		assertEquals(1, stock.size());
		ReadHouseModel read = runner.readForeHouse(offlinePage, stock.get(0).getWebUrl());
		assertEquals("待上架的房源", read.getTitle());
		assertEquals(1, read.getPictures().size());
		// A new page model reports isNew until reset() is called. Each run here is preceded by
		// reset().
		assertTrue(new ReadPageModel(HouseType.RENT, HouseStatus.ONLINE).isNew());
		ReadPageModel rent = new ReadPageModel(HouseType.RENT, HouseStatus.ONLINE);
		rent.reset();
		assertTrue(runner.run(rent).isEmpty());
	}

	@Test
	public void aWrongSitePasswordDisablesTheAccountAndLocksItsRunner() throws Exception {
		// the site's account, made by another agent's first login
		SiteUserModel first = account("agent0", "bj_anjuke", "broker5", "secret");
		assertEquals(StatusCode.SUCCESS, publish(first, house("第一条")).getStatus());
		SiteUserModel user = account("bj_anjuke", "broker5", "wrong");
		PublishRunner runner = HouseFactoryManager.singleton().createPublishRunner(user);
		runner.setEnv(env);

		PublishEvent event = runner.start(house("第二条"));

		assertEquals(StatusCode.SU_LOGIN, event.getStatus());
		assertEquals("网站提示：用户名或密码错误", event.getMessage());
		// Only this owner's copy is disabled. agent0's copy of the same site account stays READY.
		assertEquals(SiteUserState.DISABLED, userService.getSiteUser(OWNER, user.getGuid()).getState());
		assertEquals(SiteUserState.READY, userService.getSiteUser("agent0", first.getGuid()).getState());
		// the lock keeps the runner from the site for the rest of its houses
		int[] total = new int[2];
		runner.setMonitor(new Monitor(total));
		PublishEvent next = runner.start(house("第三条"));
		assertEquals(StatusCode.SU_LOGIN, next.getStatus());
		assertEquals("网站提示：用户名或密码错误", next.getMessage());
		assertEquals(0, total[1]);
	}

	@Test
	public void aPublishCountsTheLoginOnlyUntilTheSessionIsKept() throws Exception {
		SiteUserModel user = account("bj_eju", "broker6", "secret");
		PublishRunner runner = HouseFactoryManager.singleton().createPublishRunner(user);
		runner.setEnv(env);
		int[] total = new int[2];
		Monitor monitor = new Monitor(total);
		runner.setMonitor(monitor);

		runner.start(house("第一条"));
		// The first publish has to log in. The second reuses the kept session: 3 − 1 = 2 steps.
		assertEquals("login 1 + picture 1 + post 1", 3, total[0]);
		assertEquals(3, total[1]);
		runner.start(house("第二条"));
		assertEquals(2, total[0]);
		assertEquals(2, total[1]);
		assertNotNull(ServiceContext.getService(ICookieService.class).getCookie(OWNER, "bj_eju", "broker6").get(0));
	}

	/** total[0] is the last start's total, total[1] the steps made since */
	static class Monitor implements IMonitor {
		private int[] total;

		Monitor(int[] total) {
			this.total = total;
		}

		public void start(int count) {
			total[0] = count;
			total[1] = 0;
		}

		public void stepIn(int ref) {
			total[1] += ref;
		}

		public void finish() {
		}

		public int getProgress() {
			return 0;
		}
	}
}
