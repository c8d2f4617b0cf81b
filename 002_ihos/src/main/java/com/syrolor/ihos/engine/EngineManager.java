/*
 * Holds one city's lookup data in static maps: registerCity parses an XML stream into towns,
 * plates and companies, and registerCommunity parses a second stream into active and removed
 * communities. registerCity clears the town, plate and company maps before loading, and
 * registerCommunity clears only the active community map. After loading, addCommunity and the two
 * register overloads can add single entries. Getters read the maps by id or by a linear name scan,
 * and community lookups try active entries before removed ones.
 */
package com.syrolor.ihos.engine;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Company;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class EngineManager {
	
	// for city
    private static final String TAG_TOWNS = "towns";
    private static final String TAG_TOWN = "town";
    private static final String TAG_PLATE = "plate";
    private static final String TAG_COMPANIES = "companies";
    private static final String TAG_COMPANY = "company";

    // for community
    private static final String TAG_COMMUNITIES = "communities";
    private static final String TAG_COMMUNITY = "community";

    // attributes
    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_ADDRESS = "address";
    private static final String ATTR_BUILDYEAR = "buildYear";
    private static final String ATTR_REMOVED = "removed";
    private static final String ATTR_TOWN_ID = "townId";
    private static final String ATTR_PLATE_ID = "plateId";
    private static final String ATTR_PROTYPEGROUP = "proTypeGroup";

    /**
     * Insertion-ordered, so getTowns returns towns in document order, apart from the one moved to
     * the end in registerCity.
     */
    private static final Map<String, Town> townMap = new LinkedHashMap<String, Town>();
    /**
     * Every plate of every town, keyed by plate id; as a HashMap it gives getPlates() and
     * getPlateByName no fixed order.
     */
    private static final Map<String, Plate> plateMap = new HashMap<String, Plate>();
    /**
     * Maps a town id to that town's plates in document order; getPlates(townId) copies from here.
     */
    private static final Map<String, List<Plate>> townPlateMap = new HashMap<String, List<Plate>>();
    private static final Map<String, Company> companyMap = new HashMap<String, Company>();
    private static final Map<String, Community> communityMap = new HashMap<String, Community>();
    /**
     * Holds communities whose element carried a removed attribute; nothing in this class clears
     * it, so entries stay across loads until a later one with the same id overwrites them.
     */
    private static final Map<String, Community> disabledCommunityMap = new HashMap<String, Community>();

    /**
     * Private so the class is reached only through its static members.
     */
    private EngineManager() {
    }

    private static void resetCity() {
        townMap.clear();
        plateMap.clear();
        townPlateMap.clear();
        companyMap.clear();
    }

    private static void resetCommunity() {
        communityMap.clear();
    }

    /**
     * A null stream returns before any reset, so the previously loaded city stays in place.
     * Otherwise the maps are cleared first and refilled from the root's towns and companies
     * children, either of which may be absent. Repeated ids overwrite earlier entries, and a parse
     * error propagates after the maps have already been cleared.
     */
    public static void registerCity(City city, InputStream is) throws Exception {
        if (is == null) {
            return;
        }
        resetCity();
        SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(is);
        Element root = doc.getRootElement();
        Element townsElement = root.getChild(TAG_TOWNS);
        if (townsElement != null) {
            String zbTownId = null;
            // Each town element needs a name attribute, because contains is called on it; if
            // several names contain the marker text, only the last such town id is remembered.
            for (Object townObj : townsElement.getChildren(TAG_TOWN)) {
                Element townElement = (Element) townObj;
                String townId = townElement.getAttributeValue(ATTR_ID);
                String townName = townElement.getAttributeValue(ATTR_NAME);
                Town town = new Town(townId, townName, city.getId());
                if (townName.contains("周边")) {
                    zbTownId = townId;
                }
                // Each town gets a fresh plate list, which replaces any list stored for an earlier
                // town with the same id.
                townMap.put(townId, town);
                List<Plate> plateList = new ArrayList<Plate>();
                for (Object plateObj : townElement.getChildren(TAG_PLATE)) {
                    Element plateElement = (Element) plateObj;
                    String plateId = plateElement.getAttributeValue(ATTR_ID);
                    String plateName = plateElement.getAttributeValue(ATTR_NAME);
                    Plate plate = new Plate(plateId, plateName, townId);
                    plateList.add(plate);
                    plateMap.put(plateId, plate);
                }
                townPlateMap.put(townId, plateList);
            }
            // move the surrounding-area town to the end of the ordered map
            if (zbTownId != null) {
                // Removing and then re-putting is needed because a put on an existing key keeps
                // its old position in a LinkedHashMap; for example, towns A, B (marked) and C end
                // up ordered A, C, B.
                Town town = townMap.get(zbTownId);
                townMap.remove(zbTownId);
                townMap.put(zbTownId, town);     
            }
        }

        Element companiesElement = root.getChild(TAG_COMPANIES);
        if (companiesElement != null) {
            for (Object companyObj : companiesElement.getChildren(TAG_COMPANY)) {
                Element companyElement = (Element) companyObj;
                String companyId = companyElement.getAttributeValue(ATTR_ID);
                String companyName = companyElement.getAttributeValue(ATTR_NAME);
                // Companies are tagged with the id of the city passed in, not with any id read
                // from the XML.
                Company company = new Company(companyId, companyName, city.getId());
                companyMap.put(companyId, company);
            }
        }
    }

    /**
     * A null stream returns and keeps the old communities. The root must have a communities child,
     * because its children are read without a null check. Only communityMap is cleared, so removed
     * communities from earlier loads remain.
     */
    public static void registerCommunity(City city, InputStream is) throws Exception {
        if (is == null) {
            return;
        }
        resetCommunity();
        SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(is);
        Element root = doc.getRootElement();
        Element communitesElement = root.getChild(TAG_COMMUNITIES);
        List<Element> cityCommunityElementList = communitesElement.getChildren(TAG_COMMUNITY);
        for (Element cityCommunityElement : cityCommunityElementList) {
            String townId = cityCommunityElement.getAttributeValue(ATTR_TOWN_ID);
            String plateId = cityCommunityElement.getAttributeValue(ATTR_PLATE_ID);
            String communityId = cityCommunityElement.getAttributeValue(ATTR_ID);
            String communityName = cityCommunityElement.getAttributeValue(ATTR_NAME);
            String buildYear = cityCommunityElement.getAttributeValue(ATTR_BUILDYEAR);
            String communityAddress = cityCommunityElement.getAttributeValue(ATTR_ADDRESS);
            String proTypeGroup = cityCommunityElement.getAttributeValue(ATTR_PROTYPEGROUP);
            Community community = new Community(communityId, communityName, communityAddress, buildYear, plateId, townId,
                city.getId());
            community.setProTypeGroup(proTypeGroup);
            // The presence of a removed attribute, whatever its value, sends the community to the
            // removed map; an id can therefore sit in both maps after different loads.
            if (cityCommunityElement.getAttribute(ATTR_REMOVED) == null) {
                communityMap.put(communityId, community);
            } else {
                disabledCommunityMap.put(communityId, community);
            }
        }
    }

    /**
     * Overwrites any active community with the same id, unlike register(Community), which keeps
     * the existing entry; null is ignored.
     */
    public static void addCommunity(Community comm) {
        if (comm != null) {
            communityMap.put(comm.getId(), comm);
        }
    }
    
    /**
     * Adds the company only when its id is new, so the earlier entry wins.
     */
    public static void register(Company company) {
        String id = company.getId();
        if (!companyMap.containsKey(id)) {
            companyMap.put(id, company);
        }
    }
    
    public static void register(Community community) {
        String id = community.getId();
        if (!communityMap.containsKey(id)) {
            communityMap.put(id, community);
        }
    }

    /**
     * Returns null for an empty id and for an unknown one.
     */
    public static Town getTown(String townId) {
        if (StringUtils.isEmpty(townId)) {
            return null;
        }
        return townMap.get(townId);
    }

    /**
     * Copies the values into a new array in the map's insertion order.
     */
    public static Town[] getTowns() {
        Collection<Town> values = townMap.values();
        return values.toArray(new Town[values.size()]);
    }

    public static Plate getPlate(String plateId) {
        if (StringUtils.isEmpty(plateId)) {
            return null;
        }
        return plateMap.get(plateId);
    }

    /**
     * Never returns null: an empty id, or a town with no plate entry, yields an empty array.
     */
    public static Plate[] getPlates(String townId) {
        if (StringUtils.isEmpty(townId)) {
            return new Plate[0];
        }
        List<Plate> plateList = townPlateMap.get(townId);
        return plateList == null ? new Plate[0] : plateList.toArray(new Plate[plateList.size()]);
    }

    /**
     * The array order follows the HashMap and is not defined.
     */
    public static Plate[] getPlates() {
        Collection<Plate> values = plateMap.values();
        return values.toArray(new Plate[values.size()]);
    }

    public static Company getCompany(String companyId) {
        if (StringUtils.isEmpty(companyId)) {
            return null;
        }
        return companyMap.get(companyId);
    }

    public static Company[] getCompanys() {
        Collection<Company> values = companyMap.values();
        return values.toArray(new Company[values.size()]);
    }

    /**
     * Active communities are checked first, so an id present in both maps resolves to the active
     * one.
     */
    public static Community getCommunity(String communityId) {
        if (StringUtils.isEmpty(communityId)) {
            return null;
        }
        if (communityMap.containsKey(communityId)) {
            return communityMap.get(communityId);
        } else {
            return disabledCommunityMap.get(communityId);
        }
    }

    /**
     * Scans in town order and returns the first exact, case-sensitive name match, or null.
     */
    public static Town getTownByName(String townName) {
        for (Town town : townMap.values()) {        
            if(town.getName().equals(townName)){
                return town;              
            }          
        }    
        return null;       
    }
    
    /**
     * Scans plateMap, whose order is undefined, so when two plates share a name, which one is
     * returned is not fixed.
     */
    public static Plate getPlateByName(String plateName) {
        for (Plate plate : plateMap.values()) {        
            if(plate.getName().equals(plateName)){
                return plate;              
            }          
        }    
        return null;       
    }
    
    /**
     * Searches active communities and then removed ones, returning the first exact name match, or
     * null.
     */
    public static Community getCommunityByName(String communityName) {
        for (Community community : communityMap.values()) {        
            if(community.getName().equals(communityName)){
                return community;              
            }          
        }    
        
        for (Community disabledCommunity : disabledCommunityMap.values()) {        
            if(disabledCommunity.getName().equals(communityName)){
                return disabledCommunity;              
            }          
        }
        return null;
    } 
    
    /**
     * A community matches when its name equals commName and its proTypeGroup is empty or contains
     * proTypeGroup as a substring; for example, a group "A,B" matches a request for "B". Active
     * entries are searched before removed ones.
     */
    public static Community getCommunityByNameAndtype(String commName, String proTypeGroup) {
        for (Community community : communityMap.values()) {        
            if(community.getName().equals(commName) && (StringUtils.isEmpty(community.getProTypeGroup())
                || community.getProTypeGroup().contains(proTypeGroup))){
                return community;              
            }          
        }    
        
        for (Community disabledCommunity : disabledCommunityMap.values()) {        
            if(disabledCommunity.getName().equals(commName) && (StringUtils.isEmpty(disabledCommunity.getProTypeGroup())
                || disabledCommunity.getProTypeGroup().contains(proTypeGroup))){
                return disabledCommunity;              
            }          
        }
        return null;
    }
    
    /**
     * Only active communities are returned; removed ones are reachable only through the lookups by
     * id or by name.
     */
    public static Community[] getCommunities() {
        Collection<Community> values = communityMap.values();
        return values.toArray(new Community[values.size()]);
    }

}
