/*
 * Licence subclass that adds an "extends" section to the licence XML: an edition type, a data-flow
 * maximum count, function ids with authorization states, and function package titles. load reads
 * this section after the base class has read its own part, filling the inherited propMap, funcs
 * and paks. save writes the same element names that load expects. funcState and the two validate
 * hooks refine the base checks using the factory's server and client flags and the THIRDPARTY and
 * SERVERMODE entries in funcs.
 */
package com.syrolor.ihos.licence.runtime;

import com.syrolor.ihos.licence.ILicenceFactory;
import com.syrolor.ihos.licence.Licence;
import com.syrolor.ihos.licence.LicenceException;
import com.syrolor.util.StringUtils;

import java.util.Iterator;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

/**
 * etl license运行实例
 *
 */
public final class IHosLicence extends Licence {
    public static final String TYPE = "type";
    public static final String DATAFLOW_MAX_COUNT = "dfMaxCount";

    public static final String FUNC_PAKS = "funcPaks";
    public static final String FUNC_PAK = "funcPak";
    public static final String FUNC_LIST = "funcs";
    public static final String FUNC = "func";
    public static final String FUNC_ID = "id";
    public static final String FUNC_AUTHORIZED = "authorized";

    private static final String JIUQI_FUN_PREFIX = "com.jiuqi.";

    @Override
    public void load(Document doc) throws LicenceException {
        super.load(doc);
        Element rootElement = doc.getRootElement();
        Element extendsElem = rootElement.getChild("extends");
        String typeStr = extendsElem.getChildText(TYPE);
        // A missing type element makes parseInt fail with NumberFormatException. A number outside
        // 0 to 4 raises LicenceException from AuthorizeType.valueOf.
        propMap.put(TYPE, AuthorizeType.valueOf(Integer.parseInt(typeStr)));

        String dfMaxCountStr = extendsElem.getChildText(DATAFLOW_MAX_COUNT);
        // The count is kept boxed, which is why getDfMaxCount casts it to Integer.
        propMap.put(DATAFLOW_MAX_COUNT, new Integer(dfMaxCountStr));

        Element funcsElem = extendsElem.getChild(FUNC_LIST);
        Iterator<Element> itr = (Iterator<Element>) funcsElem.getChildren()
                .iterator();
        while (itr.hasNext()) {
            Element funcElem = itr.next();
            String id = funcElem.getAttributeValue(FUNC_ID);
            String authorized = funcElem.getAttributeValue(FUNC_AUTHORIZED);
            // When StringUtils.isEmpty reports the attribute as empty, the state stays 0. For
            // example, authorized="1" stores 1.
            int state = 0;
            if (!StringUtils.isEmpty(authorized)) {
                state = Integer.parseInt(authorized);
            }
            funcs.put(id, state);
        }

        Element funcPaksElem = extendsElem.getChild(FUNC_PAKS);
        Iterator<Element> paksItr = (Iterator<Element>) funcPaksElem
                .getChildren().iterator();
        while (paksItr.hasNext()) {
            String title = paksItr.next().getText();
            if (!StringUtils.isEmpty(title)) {
                // Only the title is meaningful: save writes only the keys of paks, so the stored 0
                // is never persisted. Empty titles are skipped.
                paks.put(title, 0);
            }
        }
    }

    @Override
    public void save(Document doc) {
        super.save(doc);
        Element rootElement = doc.getRootElement();
        // A new extends element is appended to the root on every call, after the base class's
        // content.
        Element extendsElem = new Element("extends");
        rootElement.addContent(extendsElem);

        Element elem = new Element(TYPE);
        AuthorizeType type = (AuthorizeType) propMap.get(TYPE);
        // The edition is stored as its numeric code so that load can turn it back with
        // AuthorizeType.valueOf(int).
        elem.setText(String.valueOf(type.value()));
        extendsElem.addContent(elem);

        elem = new Element(DATAFLOW_MAX_COUNT);
        elem.setText(String.valueOf(propMap.get(DATAFLOW_MAX_COUNT)));
        extendsElem.addContent(elem);

        Element funcsElem = new Element(FUNC_LIST);
        extendsElem.addContent(funcsElem);

        Iterator<String> itr = funcs.keySet().iterator();
        while (itr.hasNext()) {
            String id = itr.next();
            int state = funcs.get(id);
            Element funcElem = new Element(FUNC);
            funcElem.setAttribute(FUNC_ID, id);
            funcElem.setAttribute(FUNC_AUTHORIZED, String.valueOf(state));
            funcsElem.addContent(funcElem);
        }

        Element funcPaksElem = new Element(FUNC_PAKS);
        extendsElem.addContent(funcPaksElem);
        Iterator<String> paksItr = paks.keySet().iterator();
        while (paksItr.hasNext()) {
            String title = paksItr.next();
            Element pakElem = new Element(FUNC_PAK);
            pakElem.addContent(new CDATA(title));
            funcPaksElem.addContent(pakElem);
        }
    }

    public AuthorizeType getType() throws LicenceException {
        // CUSTOM is passed to getPropValue as the fallback for a licence without a type.
        return (AuthorizeType) getPropValue(TYPE, AuthorizeType.CUSTOM);
    }

    public void setType(AuthorizeType type) {
        this.propMap.put(TYPE, type);
    }

    public int getDfMaxCount() {
        return (Integer) getPropValue(DATAFLOW_MAX_COUNT, 0);
    }

    public void setDfMaxCount(int dfMaxCount) {
        this.propMap.put(DATAFLOW_MAX_COUNT, dfMaxCount);
    }

    @Override
    public int funcState(String funcId) throws LicenceException {
        int state = super.funcState(funcId);
        // The -1 state marks an id absent from funcs. For example, when THIRDPARTY has state 1,
        // "com.acme.x" yields 1 and "com.jiuqi.x" throws code 5. When THIRDPARTY is not 1, any
        // unregistered id throws code 4.
        if (state == -1) {
            //未登记的功能只有在授权了第三方扩展时才可用，且不能是内置前缀的功能
            if (super.funcState(ExtraFunc.THIRDPARTY.id()) != 1) {
                throw new LicenceException("未知的功能Id[" + funcId + "]", 4);
            }
            if (funcId.startsWith(JIUQI_FUN_PREFIX)) {
                throw new LicenceException("未授权的功能[" + funcId + "]", 5);
            }
            return 1;
        }
        return state;
    }

    @Override
    public void validateMachineCode(ILicenceFactory licenceFactory) throws LicenceException {
        //客户端连接服务器的情况下，服务器的授权机器码不参与校验
        IHosLicenceFactory licFactory = (IHosLicenceFactory) licenceFactory;
        if (!licFactory.isClientConnToServer()) {
            super.validateMachineCode(licenceFactory);
        }
    }

    @Override
    public void validateCustom(ILicenceFactory licenceFactory) throws LicenceException {
        //在服务器模式中，如果授权没有配置服务器模式则抛出未授权异常
        IHosLicenceFactory licFactory = (IHosLicenceFactory) licenceFactory;
        // Only an explicit state of 0 blocks server mode. Any other state lets it through,
        // including the -1 that funcState treats as unregistered.
        if (licFactory.isRunOnServer()
                && super.funcState(ExtraFunc.SERVERMODE.id()) == 0) {
            throw new LicenceException("此授权不允许使用服务器模式", 5);
        }
    }
}
