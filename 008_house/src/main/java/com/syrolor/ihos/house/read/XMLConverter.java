/*
 * Converts a HouseModel to and from a JDOM element tree. toXML writes scalar fields as attributes
 * on a "house" element, free-text fields as CDATA child elements, and each picture as a nested
 * "picture" element. toModel reads the same names back into a new HouseModel. Both directions
 * share the private name constants, so a renamed tag or attribute must match on both sides, or the
 * value is dropped on read. Enum fields travel as their getValue() form and come back through each
 * enum's parse. toModel also sets owner, a fresh order and a source marker, none of which toXML
 * writes.
 */
package com.syrolor.ihos.house.read;

import com.syrolor.ihos.house.enums.BuildingType;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.InputFrom;
import com.syrolor.ihos.house.enums.LookTime;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.OfficeType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopFacadeType;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.enums.ShopType;
import com.syrolor.ihos.house.enums.SplitType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.enums.VillaHallType;
import com.syrolor.ihos.house.enums.VillaType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.util.List;

import org.jdom.CDATA;
import org.jdom.Element;

/**
 * Holds no state; both public methods are static and build or read only the element they are
 * given, so calls need no particular order.
 */
public class XMLConverter {

    /*************************   TAG   ***********************/
    public static final String TAG_HOUSE = "house";
    /**
     * Names of child elements of the house element whose text is free-form and is therefore
     * written as CDATA rather than as an attribute.
     */
    private static final String TAG_COMMUNITYNAME = "communityName";
    private static final String TAG_ADDRESS = "address";
    private static final String TAG_PROCOMPANY = "proCompany";
    private static final String TAG_TITLE = "title";
    private static final String TAG_DESC = "desc";
    private static final String TAG_REMARK = "remark";
    private static final String TAG_FACILITY = "facility";

    /**
     * Names used inside each picture element; TAG_DESC is also reused there, so a picture has its
     * own desc child distinct from the house one.
     */
    private static final String TAG_PICTURE = "picture";
    private static final String TAG_NAME = "name";

    /*************************   ATT   ***********************/
    private static final String ATT_GUID = "guid";
    /**
     * Attribute names on the house element; enum-valued ones hold the enum's getValue() text,
     * counts and floors hold integers, and areas and prices hold decimal text.
     */
    private static final String ATT_RENTTYPE = "rentType";
    private static final String ATT_INNERCODE = "innerCode";
    private static final String ATT_RECORDCODE = "recordCode";
    private static final String ATT_PLATEID = "plateId";
    private static final String ATT_COMMUNITYID = "communityId";

    private static final String ATT_PROPERTYTYPE = "proType";
    private static final String ATT_PROPERTYRIGHT = "proRight";
    private static final String ATT_BUILDINGTYPE = "buildingType";
    private static final String ATT_VILLATYPE = "villaType";
    private static final String ATT_VILLAHALLTYPE = "villaHallType";
    private static final String ATT_OFFICETYPE = "officeType";
    private static final String ATT_OFFICELEVEL = "officeLevel";
    private static final String ATT_SHOPTYPE = "shopType";
    private static final String ATT_SHOPFACADE = "shopFacade";
    private static final String ATT_SHOPSTATE = "shopState";
    private static final String ATT_CURRENTBUSINESS = "currentBusiness";
    private static final String ATT_TARGETBUSINESS = "targetBusiness";
    private static final String ATT_ROOM = "room";
    private static final String ATT_HALL = "hall";
    private static final String ATT_KITCHEN = "kitchen";
    private static final String ATT_TOILET = "toilet";
    private static final String ATT_BALCONY = "balcony";
    private static final String ATT_CURFLOOR = "curFloor";
    private static final String ATT_TOTALFLOOR = "totalFloor";
    private static final String ATT_BUILDYEAR = "buildYear";
    private static final String ATT_BUILDAREA = "buildArea";
    private static final String ATT_LIVEAREA = "liveArea";
    private static final String ATT_UNDERGROUNDAREA = "underGroundArea";
    private static final String ATT_GARDENAREA = "gardenArea";
    private static final String ATT_PRICE = "price";
    private static final String ATT_PRICEUNIT = "priceUnit";
    private static final String ATT_HASPROPRICE = "hasProPrice";
    private static final String ATT_PAYMENT = "payment";
    private static final String ATT_PROPRICE = "proPrice";
    private static final String ATT_PROPRICEUNIT = "proPriceUnit";
    private static final String ATT_TOWARD = "toward";
    private static final String ATT_FITMENT = "fitment";
    private static final String ATT_SPLITTYPE = "splitType";
    private static final String ATT_LOOKTIME = "lookTime";
    private static final String ATT_LIVETIME = "liveTime";
    private static final String ATT_UPDATETIME = "updateTime";

    /**
     * Attributes of a picture element; ATT_GUID is shared with the house element, so both levels
     * use the same attribute name for their identifier.
     */
    private static final String ATT_TYPE = "type";
    private static final String ATT_ISCOVER = "isCover";

    /**
     * Builds a detached house element from the model. Every enum getter is dereferenced with
     * getValue() directly, so each of those getters must return a non-null value or a
     * NullPointerException ends the conversion. String-valued getters may return null, and the
     * helpers then omit that attribute or child.
     */
    public static Element toXML(HouseModel house) {
        Element houseTag = new Element(TAG_HOUSE);

        setAttribute(houseTag, ATT_GUID, house.getGuid());
        // Rent type goes through its storage form, which is written as a number via String.valueOf
        // and read back with Integer.valueOf in toModel.
        setAttribute(houseTag, ATT_RENTTYPE, String.valueOf(house.getRentTypeForStorage()));
        setAttribute(houseTag, ATT_INNERCODE, house.getInnerCode());
        setAttribute(houseTag, ATT_RECORDCODE, house.getRecordCode());
        setAttribute(houseTag, ATT_PLATEID, house.getPlateGuid());
        setAttribute(houseTag, ATT_COMMUNITYID, house.getCommunityGuid());

        // Each enum is stored as the text of its getValue(), and toModel turns that text back with
        // the matching enum's parse, so the two must stay inverse for a round trip.
        setAttribute(houseTag, ATT_PROPERTYTYPE, String.valueOf(house.getPropertyType().getValue()));
        setAttribute(houseTag, ATT_PROPERTYRIGHT, String.valueOf(house.getPropertyRight().getValue()));
        setAttribute(houseTag, ATT_BUILDINGTYPE, String.valueOf(house.getBuildingType().getValue()));
        setAttribute(houseTag, ATT_VILLATYPE, String.valueOf(house.getVillaType().getValue()));
        setAttribute(houseTag, ATT_VILLAHALLTYPE, String.valueOf(house.getVillaHallType().getValue()));
        setAttribute(houseTag, ATT_OFFICETYPE, String.valueOf(house.getOfficeType().getValue()));
        setAttribute(houseTag, ATT_OFFICELEVEL, String.valueOf(house.getOfficeLevel().getValue()));
        setAttribute(houseTag, ATT_SHOPTYPE, String.valueOf(house.getShopType().getValue()));
        setAttribute(houseTag, ATT_SHOPFACADE, String.valueOf(house.getShopFacadeType().getValue()));
        setAttribute(houseTag, ATT_SHOPSTATE, String.valueOf(house.getShopState().getValue()));
        setAttribute(houseTag, ATT_CURRENTBUSINESS, String.valueOf(house.getCurrentBusiness().getValue()));
        // Unlike the neighbouring enum fields, target business is already a storage string, so no
        // String.valueOf is applied and a null value leaves the attribute out.
        setAttribute(houseTag, ATT_TARGETBUSINESS, house.getTargetBusinessForStorage());
        setAttribute(houseTag, ATT_ROOM, String.valueOf(house.getRoom()));
        setAttribute(houseTag, ATT_HALL, String.valueOf(house.getHall()));
        setAttribute(houseTag, ATT_KITCHEN, String.valueOf(house.getKitchen()));
        setAttribute(houseTag, ATT_TOILET, String.valueOf(house.getToilet()));
        setAttribute(houseTag, ATT_BALCONY, String.valueOf(house.getBalcony()));
        setAttribute(houseTag, ATT_CURFLOOR, String.valueOf(house.getCurrentFloor()));
        setAttribute(houseTag, ATT_TOTALFLOOR, String.valueOf(house.getTotalFloor()));
        setAttribute(houseTag, ATT_BUILDYEAR, String.valueOf(house.getBuildYear()));
        // Areas and prices use the model's own formatted text; toModel reads them with
        // Double.valueOf, so any format change must still produce text that Double.valueOf
        // accepts.
        setAttribute(houseTag, ATT_BUILDAREA, house.getFormatBuildArea());
        setAttribute(houseTag, ATT_LIVEAREA, house.getFormatLiveArea());
        setAttribute(houseTag, ATT_UNDERGROUNDAREA, house.getFormatUnderGroundArea());
        setAttribute(houseTag, ATT_GARDENAREA, house.getFormatGardenArea());
        setAttribute(houseTag, ATT_PRICE, house.getFormatPrice());
        setAttribute(houseTag, ATT_PRICEUNIT, String.valueOf(house.getPriceUnit().getValue()));
        // A boolean becomes "true" or "false", which Boolean.valueOf in toModel maps back exactly.
        setAttribute(houseTag, ATT_HASPROPRICE, String.valueOf(house.isHasPropertyPrice()));
        setAttribute(houseTag, ATT_PAYMENT, String.valueOf(house.getPayment().getValue()));
        setAttribute(houseTag, ATT_PROPRICE, house.getFormatPropertyPrice());
        setAttribute(houseTag, ATT_PROPRICEUNIT, String.valueOf(house.getPropertyPriceUnit().getValue()));
        setAttribute(houseTag, ATT_TOWARD, String.valueOf(house.getToward().getValue()));
        setAttribute(houseTag, ATT_FITMENT, String.valueOf(house.getFitment().getValue()));
        setAttribute(houseTag, ATT_SPLITTYPE, String.valueOf(house.getSplitType().getValue()));
        setAttribute(houseTag, ATT_LOOKTIME, String.valueOf(house.getLookTime().getValue()));
        setAttribute(houseTag, ATT_LIVETIME, house.getLiveTime());
        // The update date is written with String.valueOf and read back with Long.valueOf, so it
        // must stay a plain integer string.
        setAttribute(houseTag, ATT_UPDATETIME, String.valueOf(house.getUpdDate()));

        // Free-text fields go into child elements in this fixed order, all before any picture
        // elements; toModel looks them up by name, so the order matters only to readers of the
        // XML.
        addContent(houseTag, TAG_COMMUNITYNAME, house.getCommunityName());
        addContent(houseTag, TAG_ADDRESS, house.getAddress());
        addContent(houseTag, TAG_PROCOMPANY, house.getPropertyCompany());
        addContent(houseTag, TAG_TITLE, house.getTitle());
        addContent(houseTag, TAG_DESC, house.getDescription());
        addContent(houseTag, TAG_REMARK, house.getRemark());
        addContent(houseTag, TAG_FACILITY, house.getFacilityForStorage());


        // Each picture becomes its own child element appended after the text children, in the
        // iteration order of the model's picture list.
        for (HousePicture picture : house.getPictures()) {
            Element pictureTag = new Element(TAG_PICTURE);
            setAttribute(pictureTag, ATT_GUID, picture.getGuid());
            setAttribute(pictureTag, ATT_TYPE, String.valueOf(picture.getPicType().getValue()));
            setAttribute(pictureTag, ATT_ISCOVER, String.valueOf(picture.isCover()));

            // The file name and description of a picture are stored as CDATA children of the
            // picture element, mirroring how the house-level text fields are stored.
            addContent(pictureTag, TAG_NAME, picture.getFileName());
            addContent(pictureTag, TAG_DESC, picture.getDesc());

            houseTag.addContent(pictureTag);
        }

        return houseTag;
    }

    /**
     * Rebuilds a model from a house element. It starts from new HouseModel(type), so any attribute
     * that is missing or that StringUtils.isEmpty rejects keeps the value the constructor gave for
     * that type. Numeric attributes go through Integer.valueOf, Long.valueOf or Double.valueOf,
     * which throw NumberFormatException on non-numeric text and abort the whole conversion. owner,
     * friend and type come from the caller, not from the XML.
     */
    public static HouseModel toModel(Element houseTag, String owner, String friend, HouseType type) {
        HouseModel house = new HouseModel(type);

        // The guid must be applied before the source marker is built further down, because that
        // marker appends house.getGuid(); without a guid attribute the marker carries whatever
        // guid the constructor assigned.
        String guid = houseTag.getAttributeValue(ATT_GUID);
        if (!StringUtils.isEmpty(guid)) {
            house.setGuid(guid);
        }

        // Parsed as an integer to match the numeric storage form written by toXML; a value such as
        // "1" becomes 1 before reaching the setter.
        String rentType = houseTag.getAttributeValue(ATT_RENTTYPE);
        if (!StringUtils.isEmpty(rentType)) {
            house.setRentTypeForStorage(Integer.valueOf(rentType));
        }

        String innerCode = houseTag.getAttributeValue(ATT_INNERCODE);
        if (!StringUtils.isEmpty(innerCode)) {
            house.setInnerCode(innerCode);
        }

        String recordCode = houseTag.getAttributeValue(ATT_RECORDCODE);
        if (!StringUtils.isEmpty(recordCode)) {
            house.setRecordCode(recordCode);
        }

        String plateId = houseTag.getAttributeValue(ATT_PLATEID);
        if (!StringUtils.isEmpty(plateId)) {
            house.setPlateGuid(plateId);
        }

        String communityId = houseTag.getAttributeValue(ATT_COMMUNITYID);
        if (!StringUtils.isEmpty(communityId)) {
            house.setCommunityGuid(communityId);
        }

        // Enum attributes are handed to each enum's parse; what parse does with a value it does
        // not know is decided there.
        String proType = houseTag.getAttributeValue(ATT_PROPERTYTYPE);
        if (!StringUtils.isEmpty(proType)) {
            house.setPropertyType(PropertyType.parse(proType));
        }

        String proRight = houseTag.getAttributeValue(ATT_PROPERTYRIGHT);
        if (!StringUtils.isEmpty(proRight)) {
            house.setPropertyRight(PropertyRight.parse(proRight));
        }

        String buildingType = houseTag.getAttributeValue(ATT_BUILDINGTYPE);
        if (!StringUtils.isEmpty(buildingType)) {
            house.setBuildingType(BuildingType.parse(buildingType));
        }

        String villaType = houseTag.getAttributeValue(ATT_VILLATYPE);
        if (!StringUtils.isEmpty(villaType)) {
            house.setVillaType(VillaType.parse(villaType));
        }

        String villaHallType = houseTag.getAttributeValue(ATT_VILLAHALLTYPE);
        if (!StringUtils.isEmpty(villaHallType)) {
            house.setVillaHallType(VillaHallType.parse(villaHallType));
        }

        String officeType = houseTag.getAttributeValue(ATT_OFFICETYPE);
        if (!StringUtils.isEmpty(officeType)) {
            house.setOfficeType(OfficeType.parse(officeType));
        }

        String officeLevel = houseTag.getAttributeValue(ATT_OFFICELEVEL);
        if (!StringUtils.isEmpty(officeLevel)) {
            house.setOfficeLevel(OfficeLevel.parse(officeLevel));
        }

        String shopType = houseTag.getAttributeValue(ATT_SHOPTYPE);
        if (!StringUtils.isEmpty(shopType)) {
            house.setShopType(ShopType.parse(shopType));
        }

        String shopFacade = houseTag.getAttributeValue(ATT_SHOPFACADE);
        if (!StringUtils.isEmpty(shopFacade)) {
            house.setShopFacadeType(ShopFacadeType.parse(shopFacade));
        }

        String shopState = houseTag.getAttributeValue(ATT_SHOPSTATE);
        if (!StringUtils.isEmpty(shopState)) {
            house.setShopState(ShopState.parse(shopState));
        }

        String currentBusiness = houseTag.getAttributeValue(ATT_CURRENTBUSINESS);
        if (!StringUtils.isEmpty(currentBusiness)) {
            house.setCurrentBusiness(ShopBusiness.parse(currentBusiness));
        }

        // Stored as raw text and passed to the storage setter unparsed, the counterpart of
        // getTargetBusinessForStorage in toXML.
        String targetBusiness = houseTag.getAttributeValue(ATT_TARGETBUSINESS);
        if (!StringUtils.isEmpty(targetBusiness)) {
            house.setTargetBusinessForStorage(targetBusiness);
        }

        // Room, hall, kitchen, toilet, balcony and floor counts are integers; text such as "3"
        // becomes 3, while "3.0" makes Integer.valueOf throw.
        String room = houseTag.getAttributeValue(ATT_ROOM);
        if (!StringUtils.isEmpty(room)) {
            house.setRoom(Integer.valueOf(room));
        }

        String hall = houseTag.getAttributeValue(ATT_HALL);
        if (!StringUtils.isEmpty(hall)) {
            house.setHall(Integer.valueOf(hall));
        }

        String kitchen = houseTag.getAttributeValue(ATT_KITCHEN);
        if (!StringUtils.isEmpty(kitchen)) {
            house.setKitchen(Integer.valueOf(kitchen));
        }

        String toilet = houseTag.getAttributeValue(ATT_TOILET);
        if (!StringUtils.isEmpty(toilet)) {
            house.setToilet(Integer.valueOf(toilet));
        }

        String balcony = houseTag.getAttributeValue(ATT_BALCONY);
        if (!StringUtils.isEmpty(balcony)) {
            house.setBalcony(Integer.valueOf(balcony));
        }

        String curFloor = houseTag.getAttributeValue(ATT_CURFLOOR);
        if (!StringUtils.isEmpty(curFloor)) {
            house.setCurrentFloor(Integer.valueOf(curFloor));
        }

        String totalFloor = houseTag.getAttributeValue(ATT_TOTALFLOOR);
        if (!StringUtils.isEmpty(totalFloor)) {
            house.setTotalFloor(Integer.valueOf(totalFloor));
        }

        String buildYear = houseTag.getAttributeValue(ATT_BUILDYEAR);
        if (!StringUtils.isEmpty(buildYear)) {
            house.setBuildYear(Integer.valueOf(buildYear));
        }

        // Areas and prices are read with Double.valueOf, so "85.5" becomes 85.5 and an
        // integer-looking "90" also parses as 90.0.
        String buildArea = houseTag.getAttributeValue(ATT_BUILDAREA);
        if (!StringUtils.isEmpty(buildArea)) {
            house.setBuildArea(Double.valueOf(buildArea));
        }

        String liveArea = houseTag.getAttributeValue(ATT_LIVEAREA);
        if (!StringUtils.isEmpty(liveArea)) {
            house.setLiveArea(Double.valueOf(liveArea));
        }

        String underGroundArea = houseTag.getAttributeValue(ATT_UNDERGROUNDAREA);
        if (!StringUtils.isEmpty(underGroundArea)) {
            house.setUnderGroundArea(Double.valueOf(underGroundArea));
        }

        String gardenArea = houseTag.getAttributeValue(ATT_GARDENAREA);
        if (!StringUtils.isEmpty(gardenArea)) {
            house.setGardenArea(Double.valueOf(gardenArea));
        }

        String price = houseTag.getAttributeValue(ATT_PRICE);
        if (!StringUtils.isEmpty(price)) {
            house.setPrice(Double.valueOf(price));
        }

        String priceUnit = houseTag.getAttributeValue(ATT_PRICEUNIT);
        if (!StringUtils.isEmpty(priceUnit)) {
            house.setPriceUnit(PriceUnit.parse(priceUnit));
        }

        // Boolean.valueOf yields true only for "true" in any letter case; any other non-empty text
        // becomes false rather than leaving the default.
        String hasProPrice = houseTag.getAttributeValue(ATT_HASPROPRICE);
        if (!StringUtils.isEmpty(hasProPrice)) {
            house.setHasPropertyPrice(Boolean.valueOf(hasProPrice));
        }

        String payment = houseTag.getAttributeValue(ATT_PAYMENT);
        if (!StringUtils.isEmpty(payment)) {
            house.setPayment(Payment.parse(payment));
        }

        String proPrice = houseTag.getAttributeValue(ATT_PROPRICE);
        if (!StringUtils.isEmpty(proPrice)) {
            house.setPropertyPrice(Double.valueOf(proPrice));
        }

        String proPriceUnit = houseTag.getAttributeValue(ATT_PROPRICEUNIT);
        if (!StringUtils.isEmpty(proPriceUnit)) {
            house.setPropertyPriceUnit(PriceUnit.parse(proPriceUnit));
        }

        String toward = houseTag.getAttributeValue(ATT_TOWARD);
        if (!StringUtils.isEmpty(toward)) {
            house.setToward(Toward.parse(toward));
        }

        String fitment = houseTag.getAttributeValue(ATT_FITMENT);
        if (!StringUtils.isEmpty(fitment)) {
            house.setFitment(Fitment.parse(fitment));
        }

        String splitType = houseTag.getAttributeValue(ATT_SPLITTYPE);
        if (!StringUtils.isEmpty(splitType)) {
            house.setSplitType(SplitType.parse(splitType));
        }

        String lookTime = houseTag.getAttributeValue(ATT_LOOKTIME);
        if (!StringUtils.isEmpty(lookTime)) {
            house.setLookTime(LookTime.parse(lookTime));
        }

        String liveTime = houseTag.getAttributeValue(ATT_LIVETIME);
        if (!StringUtils.isEmpty(liveTime)) {
            house.setLiveTime(liveTime);
        }

        // The update date comes back with Long.valueOf, the inverse of the String.valueOf used in
        // toXML.
        String updTime = houseTag.getAttributeValue(ATT_UPDATETIME);
        if (!StringUtils.isEmpty(updTime)) {
            house.setUpdDate(Long.valueOf(updTime));
        }

        // getChild returns only a direct child with that name in no namespace. When the child
        // exists, its text is applied even if empty, so an empty element overwrites the default,
        // unlike an empty attribute, which is skipped.
        Element communityNameTag = houseTag.getChild(TAG_COMMUNITYNAME);
        if (communityNameTag != null) {
            house.setCommunityName(communityNameTag.getText());
        }

        Element addressTag = houseTag.getChild(TAG_ADDRESS);
        if (addressTag != null) {
            house.setAddress(addressTag.getText());
        }

        Element proCompanyTag = houseTag.getChild(TAG_PROCOMPANY);
        if (proCompanyTag != null) {
            house.setPropertyCompany(proCompanyTag.getText());
        }

        Element titleTag = houseTag.getChild(TAG_TITLE);
        if (titleTag != null) {
            house.setTitle(titleTag.getText());
        }

        // Because getChild searches only direct children of the house element, the desc children
        // nested inside picture elements are never taken as the house description.
        Element descTag = houseTag.getChild(TAG_DESC);
        if (descTag != null) {
            house.setDescription(descTag.getText());
        }

        Element remarkTag = houseTag.getChild(TAG_REMARK);
        if (remarkTag != null) {
            house.setRemark(remarkTag.getText());
        }

        Element facilityTag = houseTag.getChild(TAG_FACILITY);
        if (facilityTag != null) {
            house.setFacilityForStorage(facilityTag.getText());
        }

        // These three values are set on every call regardless of the XML.
        // OrderGenerator.newOrder() gives each imported house a fresh order, so converting the
        // same element twice does not reproduce the order.
        house.setOwner(owner);
        house.setOrder(OrderGenerator.newOrder());
        // The source marker is InputFrom.fromFriend(friend) followed by a colon and the guid; for
        // example, a guid attribute "abc" yields whatever fromFriend returns, then ":abc".
        house.setFrom(InputFrom.fromFriend(friend) + ":" + house.getGuid());


        // Pictures parsed below are appended to the list obtained here from the model.
        List<HousePicture> picList = house.getPictures();

        // getChildren returns a raw list in this JDOM API, hence the Object loop variable and the
        // cast to Element for each picture element.
        for (Object obj : houseTag.getChildren(TAG_PICTURE)) {
            Element picTag = (Element) obj;
            HousePicture pic = new HousePicture();

            // Each picture attribute follows the same rule as the house attributes: applied only
            // when present and not rejected by StringUtils.isEmpty; otherwise the HousePicture
            // default stays.
            String picGuid = picTag.getAttributeValue(ATT_GUID);
            if (!StringUtils.isEmpty(picGuid)) {
                pic.setGuid(picGuid);
            }

            String picType = picTag.getAttributeValue(ATT_TYPE);
            if (!StringUtils.isEmpty(picType)) {
                pic.setPicType(HousePicType.parse(picType));
            }

            // As with the house-level flag, only "true" in any case sets the cover flag, and any
            // other non-empty text clears it.
            String isCover = picTag.getAttributeValue(ATT_ISCOVER);
            if (!StringUtils.isEmpty(isCover)) {
                pic.setCover(Boolean.valueOf(isCover));
            }

            // Picture name and description are read from the picture's own direct children, so
            // they cannot pick up the house-level desc.
            Element nameTag = picTag.getChild(TAG_NAME);
            if (nameTag != null) {
                pic.setFileName(nameTag.getText());
            }

            Element picDescTag = picTag.getChild(TAG_DESC);
            if (picDescTag != null) {
                pic.setDesc(picDescTag.getText());
            }

            // Pictures are appended in document order, which is the order toXML wrote them in, so
            // a round trip keeps their sequence.
            picList.add(pic);
        }



        return house;
    }


    /**
     * Skips null values so the attribute is left out instead of being written; toModel then keeps
     * the default for that field. An empty string is still written as an empty attribute.
     */
    private static void setAttribute(Element tag, String name, String value) {
        if (value != null) {
            tag.setAttribute(name, value);
        }
    }

    /**
     * Adds a child element only for non-null text. Wrapping the value in CDATA keeps characters
     * such as "<" and "&" as they are in the output. An empty string still produces an empty
     * child, which toModel reads back as "" rather than the model default.
     */
    private static void addContent(Element tag, String name, String value) {
        if (value != null) {
            Element childTag = new Element(name);
            childTag.addContent(new CDATA(value));
            tag.addContent(childTag);
        }
    }
}
