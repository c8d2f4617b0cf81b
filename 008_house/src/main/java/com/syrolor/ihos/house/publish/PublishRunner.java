/*
 * Publishes one house listing to one site account and keeps the local publish records and logs in
 * step with the result. start drives each run: it sizes the progress monitor, checks the house
 * type and any stored account lock, and runs the subclass checks. When the repeat mode asks for
 * it, it first takes down earlier copies of the listing, then calls the abstract run and stores a
 * PublishRecordModel on success. On failure it tries to republish whatever was taken down, then
 * fills the log model from the exception. The remaining protected helpers turn HouseModel values
 * into site-ready strings and upload bodies: they clamp numbers to site limits, convert price
 * units, map the community and trim titles and descriptions.
 */
package com.syrolor.ihos.house.publish;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.model.LogActType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.service.ISiteUserLogService;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.site.http.KQInputStream;
import com.syrolor.ihos.site.model.LockModel;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.KeepLiveRunner;
import com.syrolor.ihos.site.web.LoginRunner;
import com.syrolor.imgprocess.ProcessedFile;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.FileUtil;
import com.syrolor.util.Guid;
import com.syrolor.util.ImageHelper;
import com.syrolor.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

/**
 * 所有网站发布任务的父类
 * 
 */
public abstract class PublishRunner extends KeepLiveRunner
{
    /**
     * Account this runner publishes for; it is kept alongside the copy passed to the superclass
     * and supplies the site id, username and site model for every log, record and mapping lookup.
     */
    protected SiteUserModel user;
    
    /**
     * Shared default formatter set up in the constructor; format falls back to it when no digit
     * count is given.
     */
    private NumberFormat numFormater;
    
    /**
     * Service used by recycle to write a RECOLDEST log entry after a record is deleted.
     */
    private ISiteUserLogService logService;
    
    /**
     * Service holding publish records: add writes them, startRecycleRunner reads them, and recycle
     * and cancelRecycle delete and re-add them.
     */
    private IPublishRecordService recordService;
    
    /**
     * URL prefix that getCompanyRichText searches for in a description; it is joined with image
     * file names to find the image headings that the WAWJ_DESC HTML snippets replace.
     */
    private static final String WAWJ_PATH = "http://statics.assets.example/companyres/hengxin/";
    private static final String WAWJ_DESC1 = "<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 18px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><span style=\"color:#ef6f16\"><strong>房源亮点</strong></span></span></span></p>";
    private static final String WAWJ_DESC2 = "<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 18px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><span style=\"color:#ef6f16\"><strong>幸福生活，只因恒信置业</strong></span></span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\">&nbsp;&nbsp;&nbsp;&nbsp; 恒信置业作为2015年米兰世博会万科馆合作伙伴，是中国大陆首家参展世博会的房产经纪机构。</span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\">&nbsp;&nbsp;&nbsp;&nbsp; 恒信置业坚持客户为尊的服务理念，专注于房产透明交易。14年来，为2,000,000家庭找到称心如意的家。恒信置业覆盖京城1800多个店组，致力于为您提供更优质的房源和更专业的服务。</span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\">&nbsp;&nbsp;&nbsp;&nbsp; 恒信热线4000-123-456随时恭候您的来电！</span></span></p>";
    private static final String WAWJ_DESC3 = "<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 18px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><span style=\"color:#ef6f16\"><strong>重要提示</strong></span></span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><strong>&nbsp;&nbsp;&nbsp;&nbsp; 1、</strong>选择大型经纪公司和专业经纪人为您的安家之路保驾护航；</span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><strong>&nbsp;&nbsp;&nbsp;&nbsp; 2、</strong>新政关于20%个税及二套房贷细则请咨询专业经纪人；</span></span></p>\r\n<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 16px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><strong>&nbsp;&nbsp;&nbsp;&nbsp; 3、</strong>为了确保您的资金安全，房产交易时应选择资金托管。</span></span></p>";
    private static final String WAWJ_DESC22 = "<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 18px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><span style=\"color:#ef6f16\"><strong>恒信置业</strong></span></span></span></p>";
    private static final String WAWJ_DESC32 = "<p style=\"line-height:200%;margin:5px 0px;\"><span style=\"font-size: 18px\"><span style=\"font-family: 宋体, arial, helvetica, sans-serif\"><span style=\"color:#ef6f16\"><strong>自我介绍</strong></span></span></span></p>";
    
    /**
     * Second URL prefix; it is checked only when the description does not contain WAWJ_PATH, and
     * its images are replaced by the SJ21_DESC snippets.
     */
    private static final String SJ21_PATH = "http://statics.assets.example/companyres/huasheng/";
    private static final String SJ21_DESC1 = "<p style=\"width:80px;background-color:#E8B705;padding-left:5px;line-height:35px;\"><span style=\"font-size:18px;\"><span style=\"font-family:宋体, arial, helvetica, sans-serif;\"><span style=\"color:#fff;\"><strong>个人介绍</strong></span></span></span></p>";
    private static final String SJ21_DESC2 = "<p style=\"width:80px;background-color:#E8B705;padding-left:5px;line-height:35px;\"><span style=\"font-size:18px;\"><span style=\"font-family:宋体, arial, helvetica, sans-serif;\"><span style=\"color:#fff;\"><strong>房屋介绍</strong></span></span></span></p>";
    private static final String SJ21_DESC3 = "<p style=\"width:160px;background-color:#E8B705;padding-left:5px;line-height:35px;\"><span style=\"font-size:18px;\"><span style=\"font-family:宋体, arial, helvetica, sans-serif;\"><span style=\"color:#fff;\"><strong>华盛地产优势</strong></span></span></span></p>";

    /**
     * Both services come from ServiceContext here, so a runner can only be built once those
     * services are registered.
     */
    public PublishRunner(SiteUserModel user, LoginRunner runner)
    {
        super(user, runner);
        this.user = user;
        
        // No grouping, at least one integer digit and at most two fraction digits, so in the
        // default locale 1234.567 formats as 1234.57 and 0.5 as 0.5.
        numFormater = NumberFormat.getNumberInstance();
        numFormater.setGroupingUsed(false);
        numFormater.setMinimumIntegerDigits(1);
        numFormater.setMaximumFractionDigits(2);
        
        logService = (ISiteUserLogService) ServiceContext.getService(ISiteUserLogService.class);
        recordService = (IPublishRecordService) ServiceContext.getService(IPublishRecordService.class);
    }

    /**
     * Builds the log entry with a failure result and a generic failure message. Any path through
     * start that does not reach add or printError, or set a lock status, therefore reports
     * failure.
     */
    private PublishLogModel getLogModel(HouseModel model)
    {
        PublishLogModel logModel = new PublishLogModel();
        logModel.setGuid(Guid.newGuid());
        logModel.setHouseGuid(model.getGuid());
        logModel.setHouseType(model.getHouseType());
        logModel.setSiteId(user.getSiteId());
        logModel.setUsername(user.getUsername());
        logModel.setTime(DatetimeUtils.getCurrentTime());
        logModel.setMessage("发布失败");
        logModel.setResult(StatusCode.FAILURE);
        logModel.setOwner(getEnv().getOwner());
        return logModel;
    }

    /**
     * Looks up this owner's stored records for the house and keeps only those whose option matches
     * the current publish option. Only when at least one matches does it start a RecycleRunner
     * with DELETE as the log action, sharing this runner's environment and monitor. The list
     * returned is whatever the listener collected, and cancelRecycle later hands it to publish if
     * the new publish fails.
     */
    private List<PublishRecordModel> startRecycleRunner(String houseGuid,
            String option) throws Exception
    {
        PublishRecycleListener recycleListener = new PublishRecycleListener();
        List<PublishRecordModel> records = recordService.getRecords(getEnv().getOwner(), houseGuid, user);
        List<PublishRecordModel> recordList = new ArrayList<PublishRecordModel>();
        for (PublishRecordModel record : records)
        {
            if (record.isOptionEquals(option))
            {
                recordList.add(record);
            }
        }
        if (!recordList.isEmpty())
        {
            RecycleRunner rRunner = HouseFactoryManager.singleton()
                    .createRecycleRunner(user);
            rRunner.addListener(recycleListener);
            rRunner.setLogActType(LogActType.DELETE);
            rRunner.setEnv(getEnv());
            rRunner.setMonitor(monitor);
            rRunner.start(recordList);
        }
        return recycleListener.getRecords();
    }

    /**
     * Base version publishes nothing and returns null, which makes cancelRecycle a no-op until a
     * subclass supplies a real implementation.
     */
    protected List<PublishRecordModel> publish(List<PublishRecordModel> records) throws IHosException
    {
        return null;
    }

    /**
     * Undo step for a failed repeat publish: records taken down by startRecycleRunner are passed
     * to publish, and every record it returns is stored again. A null or empty list at either
     * stage stops early. Errors are reported, not rethrown, because this runs inside start's error
     * handling.
     */
    private void cancelRecycle(List<PublishRecordModel> records)
    {
        if (records == null || records.isEmpty())
        {
            return;
        }
        try
        {
            List<PublishRecordModel> recordList = publish(records);
            if (recordList == null || recordList.isEmpty())
            {
                return;
            }
            for (PublishRecordModel record : recordList)
            {
                recordService.addRecord(record);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            report(IHosModule.PUBLISH, e);
        }
    }

    /**
     * Recycling first is chosen only when this exact user is already in the house's publish list
     * and the user parameter repeatPublishMode equals 1; any other mode value publishes without
     * taking the old copy down.
     */
    protected boolean isRecycleFirst(HouseModel house)
    {
        if (!house.getPublishSiteUserList().contains(user))
        {
            return false;
        }
        int repeatMode = getEnv().getUserParam().getRepeatPublishMode();
        if (repeatMode == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * The monitor is sized with login steps plus the subclass's step count before any work starts,
     * and it is finished in the outer finally, so it closes even when an unexpected exception
     * escapes.
     */
    public PublishEvent start(HouseModel house)
    {
        PublishEvent event = new PublishEvent(getEnv(), house);
        // Stays null unless recycling ran, so cancelRecycle is skipped for failures that happen
        // before or without a take-down.
        List<PublishRecordModel> records = null;
        monitor.start(getLoginStepCount() + getStepCount(house));
        try
        {
            PublishLogModel logModel = getLogModel(house);
            try
            {
                if (house.getHouseType() == null)
                {
                    throw new IHosException("房源类型加载错误",
                            StatusCode.FAILURE);
                }
                // A stored lock that isCookieLock accepts means the account was disabled earlier;
                // the log model then takes the lock's status and message, and neither check nor
                // run is called.
                LockModel lockModel = getLockModel();
                if (lockModel != null && isCookieLock(lockModel))
                {
                    logModel.setResult(lockModel.status);
                    logModel.setMessage(lockModel.message);
                    logModel.setTime(DatetimeUtils.getCurrentTime());
                }
                else
                {
                    logger.debug("检查房源信息是否符合网站规则");
                    // Subclass validation runs before any take-down, so a listing that fails a
                    // site rule never removes the copy already published.
                    check(house);
                    String option = getPublishOption(house);
                    if (isRecycleFirst(house))
                    {
                        logger.debug("重复发布：先下架");
                        records = startRecycleRunner(house.getGuid(), option);
                    }
                    logger.debug("开始执行发布...");
                    PublishResult result = run(house);
                    // Reached only if run returned without throwing; add turns the log model into
                    // a success and stores a new record under the same option used for recycling.
                    add(logModel, house, result, option);
                }
            }
            catch (IHosException e)
            {
                // An IHosException here may have happened after old copies were taken down, so
                // they are restored before the log model is filled from the exception.
                cancelRecycle(records);
                printError(logModel, house, e);
            }
            finally
            {
                // The log model is attached in every case, including when add throws a
                // non-IHosException that the outer catch handles.
                event.setLogModel(logModel);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cancelRecycle(records);
            report(IHosModule.PUBLISH, e);
            // Only unexpected exceptions mark the event itself as failed; site errors caught above
            // leave the event status alone and show only in the log model.
            event.setStatus(StatusCode.FAILURE);
        }
        finally
        {
            // The event is finished and listeners are told before the monitor closes, so listeners
            // see the final event.
            event.finish();
            fireFinish(event);
            monitor.finish();
        }
        return event;
    }

    /**
     * Copies the exception's message and status into the log model, then acts by status: internal
     * errors invalidate the runner and are reported with house and user details. NET_CONNECT
     * errors are reported unless the message carries the site-prompt marker text. User-disable
     * statuses store a lock and update the account state so later calls to start skip publishing.
     * Any other status only updates the log model.
     */
    private void printError(PublishLogModel logModel, HouseModel house,
            IHosException e)
    {
        logModel.setTime(DatetimeUtils.getCurrentTime());
        logModel.setMessage(e.getMessage());
        logModel.setResult(e.getStatusCode());
        StatusCode status = e.getStatusCode();
        if (status.isAiHosError())
        {
            inValidate();
            e.setHouseInfo(house.toString());
            e.setUserInfo(user.toString());
            report(IHosModule.PUBLISH, e);
        }
        else if (status == StatusCode.NET_CONNECT)
        {
            if (!e.getMessage().contains("网站提示"))
            {
                e.setHouseInfo(house.toString());
                e.setUserInfo(user.toString());
                report(IHosModule.PUBLISH, e);
            }
        }
        else if (status.isUserDisable())
        {
            putLockModel(e);
            updateState(status);
        }
    }

    /**
     * One timestamp is shared by the log model and the new record so both show the same publish
     * time. The site's destination id and URL from the PublishResult go into both, which lets
     * recycle find the record later by destId.
     */
    private void add(PublishLogModel logModel, HouseModel house,
            PublishResult result, String option) throws Exception
    {
        String time = DatetimeUtils.getCurrentTime();
        logModel.setTime(time);
        logModel.setMessage("发布成功");
        logModel.setResult(StatusCode.SUCCESS);
        logModel.setDestId(result.getDestId());
        logModel.setDestUrl(result.getDestUrl());
        
        PublishRecordModel record = new PublishRecordModel();
        record.setGuid(Guid.newGuid());
        record.setHouseGuid(house.getGuid());
        record.setHouseType(house.getHouseType());
        record.setRentType(house.getRentType());
        record.setProType(house.getPropertyType());
        record.setSiteId(user.getSiteId());
        record.setUsername(user.getUsername());
        record.setTime(time);
        record.setOption(option);
        record.setDestId(result.getDestId());
        record.setDestUrl(result.getDestUrl());
        record.setOwner(getEnv().getOwner());
        recordService.addRecord(record);
    }

    /**
     * Base version returns null, so by default records are stored with a null option and
     * startRecycleRunner matches them with isOptionEquals(null).
     */
    protected String getPublishOption(HouseModel house)
    {
        return null;
    }

    /**
     * Called with the site-side id of a listing that has been taken down: it deletes the matching
     * local record and logs the deletion. A null id is ignored and failures are only reported.
     */
    protected void recycle(String destId)
    {
        if (destId == null)
        {
            return;
        }
        try
        {
            recordService.deleteRecord(getEnv().getOwner(), user, destId);
            logService.saveLog(user.getSiteId(), user.getUsername(),
                    LogActType.RECOLDEST, destId, getEnv());
        }
        catch (Exception e)
        {
            report(IHosModule.PUBLISH, e);
        }
    }

    /**
     * Queues a house-level suggestion on the environment with status PUBLISH_HOUSE; checkCommunity
     * uses it just before it throws, so the user sees both the suggestion and the failure.
     */
    protected void suggest(String houseGuid, String message)
    {
        SuggestionModel sug = new SuggestionModel();
        sug.setOperate(message);
        sug.setOwner(getEnv().getOwner());
        sug.setSiteId(user.getSiteId());
        sug.setUsername(user.getUsername());
        sug.setStatusCode(StatusCode.PUBLISH_HOUSE);
        sug.setType(SuggestionType.HOUSE);
        sug.setHouseGuid(houseGuid);
        getEnv().addSuggestion(sug);
    }

    /**
     * Picks the picture source in a fixed order: a random picture already set on the HousePicture
     * wins, else a cut request builds one named after the environment user's name, else the plain
     * picture file is used.
     */
    private ProcessedFile getProcessedFile(HousePicture pic, boolean isCut)
    {
        if (pic.getRandomPicture() != null)
        {
            return pic.getRandomPicture();
        }
        if (isCut)
        {
            String name = getEnv().getUser().getName();
            return pic.getRandomPictureFile(name);
        }
        return pic.getPictureFile();
    }

    /**
     * Convenience overload with no MIME type and no minimum size, so scale returns the image data
     * unchanged.
     */
    protected PictureBody getPictureBody(HousePicture pic, int index,
            boolean isCut)
    {
        return getPictureBody(pic, index, isCut, null, 0, 0);
    }
    
    /**
     * Overload that fixes isCut to false and sets no minimum size; only the MIME type of the
     * upload body changes.
     */
    protected PictureBody getPictureBody(HousePicture pic, int index,
            String mineType)
    {
        return getPictureBody(pic, index, false, mineType, 0, 0);
    }
    
    /**
     * Resizes in-memory image bytes to meet a minimum size; when both minimums are zero or less
     * the input is returned untouched. Too small images are stretched or padded to max(actual,
     * minimum) per side. For example, 400x300 with minimums 500x0 becomes 500x300. When the image
     * is already large enough and stretching is off, it is still passed through the one-argument
     * fillOutPictureWithBlank. Any exception is reported and the original bytes are returned.
     */
    private byte[] scale(byte[] fileData, int minWidth, int minHeight)
    {
        if (minWidth > 0 || minHeight > 0)
        {
            try
            {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(fileData));
                if (image.getWidth() < minWidth || image.getHeight() < minHeight)
                {
                    if (isNeedImageStretch())
                    {
                        logger.debug("正在拉伸内存图片：stretchPictureToSize");
                        return ImageHelper.stretchPictureToSize(image, Math.max(image.getWidth(), minWidth), Math.max(image.getHeight(), minHeight));
                    }
                    else
                    {
                        logger.debug("正在裁剪内存图片：fillOutPictureWithBlank_1");
                        return ImageHelper.fillOutPictureWithBlank(image, Math.max(image.getWidth(), minWidth), Math.max(image.getHeight(), minHeight), true);
                    }
                }
                else if (!isNeedImageStretch())
                {
                    logger.debug("正在裁剪内存图片：fillOutPictureWithBlank_2");
                    return ImageHelper.fillOutPictureWithBlank(image);
                }
                else
                {
                    return fileData;
                }
            }
            catch (Exception e)
            {
                report(IHosModule.PUBLISH, e);
            }
        }
        return fileData;
    }
    
    /**
     * File-based twin of the byte version with one difference: it returns null whenever it made no
     * new image (no minimums, unreadable file, already large enough with stretching on, or an
     * exception). The caller then uploads the original file.
     */
    private byte[] scale(File picFile, int minWidth, int minHeight)
    {
        if (minWidth > 0 || minHeight > 0)
        {
            try
            {
                BufferedImage image = ImageIO.read(picFile);
                if (image == null)
                {
                    return null;
                }
                if (image.getWidth() < minWidth || image.getHeight() < minHeight)
                {
                    if (isNeedImageStretch())
                    {
                        logger.debug("正在拉伸图片：stretchPictureToSize");
                        return ImageHelper.stretchPictureToSize(image, Math.max(image.getWidth(), minWidth), Math.max(image.getHeight(), minHeight));
                    }
                    else
                    {
                        logger.debug("正在裁剪图片：fillOutPictureWithBlank_1");
                        return ImageHelper.fillOutPictureWithBlank(image, Math.max(image.getWidth(), minWidth), Math.max(image.getHeight(), minHeight), true);
                    }
                }
                else if (!isNeedImageStretch())
                {
                    logger.debug("正在裁剪图片：fillOutPictureWithBlank_2");
                    return ImageHelper.fillOutPictureWithBlank(image);
                }
            }
            catch (Exception e)
            {
                report(IHosModule.PUBLISH, e);
            }
        }
        return null;
    }

    /**
     * Builds the upload part for one picture. index 0 marks an unnamed picture: no display name is
     * set and no per-picture log lines are written. In-memory data is scaled and then saved or
     * streamed. A file on disk is scaled, or used as it is when scale returns null. If the data is
     * empty or the file is missing, the body stays empty and only a warning is logged for named
     * pictures.
     */
    protected PictureBody getPictureBody(HousePicture pic, int index,
            boolean isCut, String mineType, int minWidth, int minHeight)
    {
        PictureBody picBody = new PictureBody();
        if (index > 0)
        {
            picBody.setPicName(getPictureName(pic, index));
            logger.debug("正在读取" + picBody.getPicName());
        }
        ProcessedFile file = getProcessedFile(pic, isCut);
        if (file.isInMemory())
        {
            byte[] fileData = file.getFileData();
            if (fileData != null && fileData.length > 0)
            {
                fileData = scale(fileData, minWidth, minHeight);
                picBody.setValue(getPictureBody(pic, fileData, file.getFilePath(), mineType));
            }
        }
        else
        {
            String filePath = file.getFilePath();
            if (!StringUtils.isEmpty(filePath))
            {
                File picFile = new File(filePath);
                if (picFile.exists())
                {
                    byte[] fileData = scale(picFile, minWidth, minHeight);
                    if (fileData != null)
                    {
                        picBody.setValue(getPictureBody(pic, fileData, filePath, mineType));
                    }
                    else
                    {
                        picBody.setValue(getFileBody(picFile, mineType));
                    }
                }
            }
        }
        // The source ProcessedFile is attached even when no content was found, so the caller can
        // still see which file was chosen.
        picBody.setFile(file);
        if (picBody.isEmpty() && index > 0)
        {
            logger.warn(picBody.getPicName() + "不存在，忽略该图上传");
        }
        if (index > 0)
        {
            logger.debug("正在上传" + picBody.getPicName());
        }
        return picBody;
    }

    /**
     * Writes scaled bytes next to the source as a new file with "_scale" before the extension,
     * e.g. /a/b/pic.jpg becomes /a/b/pic_scale.jpg, and uploads that file. If the path is empty,
     * has no dot after the first character, or the write fails, the bytes are sent as a stream
     * named after the picture's file name instead.
     */
    private ContentBody getPictureBody(HousePicture pic, byte[] fileData,
            String filePath, String mineType)
    {
        if (!StringUtils.isEmpty(filePath))
        {
            int dotIndex = filePath.lastIndexOf(".");
            if (dotIndex > 0)
            {
                String prefix = filePath.substring(0, dotIndex);
                String suffer = filePath.substring(dotIndex);
                File newFile = new File(prefix + "_scale" + suffer);
                logger.debug("正在保存裁剪后的图片");
                if (FileUtil.writeByte2File(newFile, fileData))
                {
                    return getFileBody(newFile, mineType);
                }
            }
        }
        return getStreamBody(pic, fileData, mineType);
    }
    
    /**
     * A null MIME type uses FileBody's single-argument constructor, so the library picks the
     * default content type.
     */
    private FileBody getFileBody(File picFile, String mineType)
    {
        if (mineType == null)
        {
            return new FileBody(picFile);
        }
        return new FileBody(picFile, mineType);
    }
    
    /**
     * Stream body carrying the picture's file name; the MIME type is passed only when one was
     * given.
     */
    private KQInputStream getStreamBody(HousePicture pic, byte[] fileData, String mineType)
    {
        if (mineType == null)
        {
            return new KQInputStream(fileData, pic.getFileName());
        }
        return new KQInputStream(fileData, mineType, pic.getFileName());
    }

    /**
     * Display name used in logs: without a description it is an ordinal form built from index and
     * the picture type title, e.g. index 3; with one it is the type title followed by the
     * description in full-width brackets.
     */
    protected String getPictureName(HousePicture pic, int index)
    {
        String desc = pic.getDesc();
        String category = pic.getPicType().getTitle();
        if (StringUtils.isEmpty(desc))
        {
            return "第" + index + "张" + category;
        }
        return category + "［" + desc + "］";
    }

    /**
     * Age is the current year minus the build year. An age above a positive maxAge is published as
     * maxAge; for example, age 40 with maxAge 30 gives "30", and the warning names the year that
     * is 30 years back. Zero or negative ages, such as a build year in the future, give "1".
     */
    protected String getHouseAge(HouseModel house, int maxAge)
    {
        int buildYear = house.getBuildYear();
        int curYear = DatetimeUtils.getCurrentYear();
        int age = curYear - buildYear;
        if (maxAge > 0 && age > maxAge)
        {
            logger.warn("建筑年代低于该站点最小限制，系统将自动发布为"
                    + (curYear - maxAge) + "年");
            return String.valueOf(maxAge);
        }
        if (age <= 0)
        {
            return "1";
        }
        return String.valueOf(age);
    }

    /**
     * Areas above maxArea become maxArea as a whole number without decimals; other areas go
     * through format with the optional digit count.
     */
    protected String getBuildArea(HouseModel house, int maxArea, int... digits)
    {
        double buildArea = house.getBuildArea();
        if (buildArea > maxArea)
        {
            logger.warn("建筑面积超过该站点最大限制，系统将自动发布为" + maxArea
                    + "平米");
            return String.valueOf(maxArea);
        }
        return format(buildArea, digits);
    }

    /**
     * With no digit count the shared two-decimal formatter is used. A count of zero or less
     * truncates toward zero through intValue, so 85.76 gives "85" and -2.7 gives "-2". A positive
     * count builds a fresh formatter with that many fraction digits at most, so 85.765 with 1
     * gives "85.8".
     */
    protected String format(double value, int... digits)
    {
        if (digits == null || digits.length <= 0)
        {
            return numFormater.format(value);
        }
        if (digits[0] <= 0)
        {
            return String.valueOf(new Double(value).intValue());
        }
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setGroupingUsed(false);
        formater.setMinimumIntegerDigits(1);
        formater.setMaximumFractionDigits(digits[0]);
        return formater.format(value);
    }
    
    /**
     * When StringUtils.getLength reports more than maxLength, the value is cut to maxLength
     * characters. If that cut would end on a '.', one more character is dropped so no dangling
     * decimal point is left: "12.5" with maxLength 3 gives "12".
     */
    public static String trimLength(String value, int maxLength)
    {
        if (StringUtils.getLength(value) > maxLength)
        {
            if (value.charAt(maxLength - 1) == '.')
            {
                return value.substring(0, maxLength - 1);
            }
            return value.substring(0, maxLength);
        }
        return value;
    }
    
    /**
     * Chooses among the site's rent price labels; only the time-based units are valid here, so WAN
     * and SQUARE throw. Exactly which labels are non-null selects the branch, and at least two
     * must be given. For example, with month and square-day labels only, MONTH picks the month
     * label and every other unit picks the square-day label. One or zero labels fall through to
     * the final exception.
     */
    protected String getPriceUnit(PriceUnit priceUnit, String monthUnit,
            String squareDayUnit, String squareMonthUnit) throws IHosException
    {
        if (priceUnit == PriceUnit.WAN || priceUnit == PriceUnit.SQUARE)
        {
            throw new IHosException("参数错误！");
        }
        else if (monthUnit != null && squareDayUnit != null
                && squareMonthUnit == null)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return monthUnit;
            }
            return squareDayUnit;
        }
        else if (monthUnit != null && squareDayUnit == null
                && squareMonthUnit != null)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return monthUnit;
            }
            return squareMonthUnit;
        }
        else if (monthUnit == null && squareDayUnit != null
                && squareMonthUnit != null)
        {
            if (priceUnit == PriceUnit.SQUAREDAY)
            {
                return squareDayUnit;
            }
            return squareMonthUnit;
        }
        else if (monthUnit != null && squareDayUnit != null
                && squareMonthUnit != null)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return monthUnit;
            }
            else if (priceUnit == PriceUnit.SQUAREDAY)
            {
                return squareDayUnit;
            }
            return squareMonthUnit;
        }
        throw new IHosException("参数错误！");
    }

    /**
     * Sale houses take the total-or-per-area path; every other house type, including a null type,
     * is treated as a rent listing.
     */
    protected String getPrice(HouseModel house, boolean hasWanUnit,
            boolean hasSquareUnit, boolean hasMonthUnit,
            boolean hasSquareDayUnit, boolean hasSquareMonthUnit, int... digits) throws IHosException
    {
        if (house.getHouseType() == HouseType.SALE)
        {
            return getSalePrice(house, hasWanUnit, hasSquareUnit, digits);
        }
        return getRentPrice(house, hasMonthUnit, hasSquareDayUnit, hasSquareMonthUnit, digits);
    }
    
    /**
     * The flags say which units the site accepts; getNotByTimePrice converts the house price into
     * one of them before formatting.
     */
    protected String getSalePrice(HouseModel house, boolean hasWanUnit, boolean hasSquareUnit, int... digits) throws IHosException
    {
        if (house.getHouseType() == HouseType.RENT)
        {
            throw new IHosException("参数类型错误！");
        }
        double price = getNotByTimePrice(house.getBuildArea(), house.getPrice(), house.getPriceUnit(), hasWanUnit, hasSquareUnit);
        return format(price, digits);
    }
    
    /**
     * Flags describe the site's accepted rent units; getByTimePrice converts before format applies
     * the digit count.
     */
    protected String getRentPrice(HouseModel house, boolean hasMonthUnit, boolean hasSquareDayUnit,
            boolean hasSquareMonthUnit, int... digits) throws IHosException
    {
        if (house.getHouseType() == HouseType.SALE)
        {
            throw new IHosException("参数类型错误！");
        }
        double price = getByTimePrice(house.getBuildArea(), house.getPrice(), house.getPriceUnit(), hasMonthUnit, hasSquareDayUnit, hasSquareMonthUnit);
        return format(price, digits);
    }
    
    /**
     * Same conversion as the rent price but applied to the property fee and its own unit, with no
     * house-type guard.
     */
    protected String getPropertyPrice(HouseModel house, boolean hasMonthUnit, boolean hasSquareDayUnit,
            boolean hasSquareMonthUnit, int... digits)
    {
        double price = getByTimePrice(
            house.getBuildArea(), 
            house.getPropertyPrice(), 
            house.getPropertyPriceUnit(), 
            hasMonthUnit,
            hasSquareDayUnit,
            hasSquareMonthUnit);
        return format(price, digits);
    }
    
    /**
     * Converts only when the site accepts exactly one of the two sale units. For a site that
     * accepts only the total unit, a SQUARE price becomes area times price divided by 10000, so 90
     * m² at 30000 gives 270. For a site that accepts only the per-area unit, a WAN price becomes
     * 10000 times price divided by area, so 270 over 90 m² gives 30000. When both or neither are
     * accepted the price passes through.
     */
    private double getNotByTimePrice(double buildArea, double price,
            PriceUnit priceUnit, boolean hasWanUnit, boolean hasSquareUnit)
    {
        if (hasWanUnit && !hasSquareUnit)
        {
            if (priceUnit == PriceUnit.SQUARE)
            {
                return buildArea * price / 10000;
            }
            else
            {
                return price;
            }
        }
        else if (!hasWanUnit && hasSquareUnit)
        {
            if (priceUnit == PriceUnit.WAN)
            {
                return 10000 * price / buildArea;
            }
            else
            {
                return price;
            }
        }
        else
        {
            return price;
        }
    }
    
    /**
     * Converts between monthly, per-area-per-day and per-area-per-month rent using a 30-day month.
     * For example, at 50 m² a per-area-per-day price of 2 becomes 3000 a month (50 × 2 × 30), and
     * 3000 a month becomes 2 per area per day (3000 / 50 / 30). When the site accepts several
     * units, the price is only changed if its unit is not among them. When none are accepted it is
     * returned unchanged.
     */
    private double getByTimePrice(double buildArea, double price,
            PriceUnit priceUnit, boolean hasMonthUnit,
            boolean hasSquareDayUnit, boolean hasSquareMonthUnit)
    {
        if (hasMonthUnit && !hasSquareDayUnit && !hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.SQUAREDAY)
            {
                return buildArea * price * 30;
            }
            else if (priceUnit == PriceUnit.SQUAREMONTH)
            {
                return buildArea * price;
            }
            else
            {
                return price;
            }
        }
        else if (!hasMonthUnit && hasSquareDayUnit && !hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return price / buildArea / 30;
            }
            else if (priceUnit == PriceUnit.SQUAREMONTH)
            {
                return price / 30;
            }
            else
            {
                return price;
            }
        }
        else if (!hasMonthUnit && !hasSquareDayUnit && hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return price / buildArea;
            }
            else if (priceUnit == PriceUnit.SQUAREDAY)
            {
                return price * 30;
            }
            else
            {
                return price;
            }
        }
        else if (hasMonthUnit && hasSquareDayUnit && !hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.SQUAREMONTH)
            {
                return price / 30;
            }
            else
            {
                return price;
            }
        }
        else if (hasMonthUnit && !hasSquareDayUnit && hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.SQUAREDAY)
            {
                return price * 30;
            }
            else
            {
                return price;
            }
        }
        else if (!hasMonthUnit && hasSquareDayUnit && hasSquareMonthUnit)
        {
            if (priceUnit == PriceUnit.MONTH)
            {
                return price / buildArea;
            }
            else
            {
                return price;
            }
        }
        else
        {
            return price;
        }
    }
    
    /**
     * A floor of 0, or any of the three listed property types, is replaced by -1 when the house
     * has underground area and by 1 otherwise. The result is then clamped into [minFloor,
     * maxFloor] with a warning; for example, floor 35 with maxFloor 30 gives "30".
     */
    protected String getFloor(HouseModel house, int minFloor, int maxFloor)
    {
        int floor = house.getCurrentFloor();
        PropertyType proType = house.getPropertyType();
        if (floor == 0 || proType == PropertyType.BIESHU
                || proType == PropertyType.SHY
                || proType == PropertyType.PINGFANG)
        {
            floor = house.getUnderGroundArea() > 0 ? -1 : 1;
        }
        if (floor < minFloor)
        {
            logger.warn("楼层低于该站点最小限制，系统将自动发布为" + minFloor
                    + "层");
            return String.valueOf(minFloor);
        }
        if (floor > maxFloor)
        {
            logger.warn("楼层超过该站点最大限制，系统将自动发布为" + maxFloor
                    + "层");
            return String.valueOf(maxFloor);
        }
        return String.valueOf(floor);
    }

    /**
     * Zero or negative totals become 1; values above maxFloor are published as maxFloor with a
     * warning.
     */
    protected String getTotalFloor(HouseModel house, int maxFloor)
    {
        int floor = house.getTotalFloor();
        if (floor <= 0)
        {
            floor = 1;
        }
        if (floor > maxFloor)
        {
            logger.warn("总楼层超过该站点最大限制，系统将自动发布为" + maxFloor
                    + "层");
            return String.valueOf(maxFloor);
        }
        return String.valueOf(floor);
    }

    /**
     * Only the upper bound is enforced: the build year may be at most the current year plus
     * offset, so an offset of 0 turns a future year into the current year. Years in the past pass
     * through unchanged.
     */
    protected String getBuildYear(HouseModel house, int offset)
    {
        int buildYear = house.getBuildYear();
        int maxYear = DatetimeUtils.getCurrentYear() + offset;
        if (buildYear > maxYear)
        {
            logger.warn("建筑年代超过该站点最大限制，系统将自动发布为"
                    + maxYear + "年");
            return String.valueOf(maxYear);
        }
        return String.valueOf(buildYear);
    }

    /**
     * Room count is forced to at least 1 and at most maxRoom; hall, kitchen, toilet and balcony
     * below only apply the upper bound, so zero is kept for them.
     */
    protected String getRoom(HouseModel house, int maxRoom)
    {
        int room = house.getRoom();
        if (room < 1)
        {
            room = 1;
        }
        if (room > maxRoom)
        {
            logger.warn("户型［室］超过该站点最大限制，系统将自动发布为"
                    + maxRoom + "室");
            return String.valueOf(maxRoom);
        }
        return String.valueOf(room);
    }

    protected String getHall(HouseModel house, int maxHall)
    {
        int hall = house.getHall();
        if (hall > maxHall)
        {
            logger.warn("户型［厅］超过该站点最大限制，系统将自动发布为"
                    + maxHall + "厅");
            return String.valueOf(maxHall);
        }
        return String.valueOf(hall);
    }
    
    protected String getKitchen(HouseModel house, int maxKitchen)
    {
        int kitchen = house.getKitchen();
        if (kitchen > maxKitchen)
        {
            logger.warn("户型［厨］超过该站点最大限制，系统将自动发布为"
                    + maxKitchen + "厨");
            return String.valueOf(maxKitchen);
        }
        return String.valueOf(kitchen);
    }
    
    protected String getToilet(HouseModel house, int maxToilet)
    {
        int toilet = house.getToilet();
        if (toilet > maxToilet)
        {
            logger.warn("户型［卫］超过该站点最大限制，系统将自动发布为"
                    + maxToilet + "卫");
            return String.valueOf(maxToilet);
        }
        return String.valueOf(toilet);
    }
    
    protected String getBalcony(HouseModel house, int maxBalcony)
    {
        int balcony = house.getBalcony();
        if (balcony > maxBalcony)
        {
            logger.warn("户型［阳台］超过该站点最大限制，系统将自动发布为"
                    + maxBalcony + "阳台");
            return String.valueOf(maxBalcony);
        }
        return String.valueOf(balcony);
    }
    
    /**
     * Returns the number of months per payment period as a string; any value not listed, including
     * kinds added later, defaults to "3".
     */
    protected String getPaymentValue(Payment payment)
    {
        switch (payment)
        {
            case MONTH:
                return "1";
            case SEASON:
                return "3";
            case YEAR:
                return "12";
            case HALFYEAR:
                return "6";
            default:
                return "3";
        }
    }
    
    /**
     * The first target business wins; with none, a NEW shop is published as OTHER and any other
     * shop state uses its current business.
     */
    protected ShopBusiness getShopBusiness(HouseModel house)
    {
        List<ShopBusiness> businessList = house.getTargetBusinessList();
        if (businessList.isEmpty())
        {
            if (house.getShopState() == ShopState.NEW)
            {
                return ShopBusiness.OTHER;
            }
            else
            {
                return house.getCurrentBusiness();
            }
        }
        else
        {
            return businessList.get(0);
        }
    }
    
    /**
     * The rate is living area over built area times 100, formatted with the digit count; for
     * example, 72 over 90 gives 80. A missing living area or a rate of 10 or less is published as
     * "99".
     */
    protected String getRate(HouseModel house, int digits)
    {
        double liveArea = house.getLiveArea();
        if (liveArea > 0)
        {
            double buildArea = house.getBuildArea();
            double rate = liveArea / buildArea * 100;
            if (rate > 10)
            {
                return format(rate, digits);
            }
        }
        return "99";
    }

    /**
     * Orders pictures for upload: cover pictures first, then indoor pictures in their original
     * order, then all others in their original order. Covers are inserted at the head one by one,
     * so with several covers the last one in the input ends up first.
     */
    protected List<HousePicture> getFirstCoverList(
            List<HousePicture> picList)
    {
        List<HousePicture> tempList = new ArrayList<HousePicture>();
        List<HousePicture> notIndoorPics = new ArrayList<HousePicture>();
        for (HousePicture pic : picList)
        {
            if (pic.isCover())
            {
                tempList.add(0, pic);
            }
            else if (pic.getPicType() == HousePicType.indoor)
            {
                tempList.add(pic);
            }
            else
            {
                notIndoorPics.add(pic);
            }
        }
        tempList.addAll(notIndoorPics);
        return tempList;
    }
    
    /**
     * Returns the site's community for the house, falling back to the site's default community
     * (and reporting the missing mapping) when the lookup finds nothing or a community without an
     * id. With isCheck set, a match score below 1.0 triggers a name-similarity warning, which
     * reports but does not fail.
     */
    protected Community getCommunity(HouseModel house, boolean isCheck) throws IHosException
    {
        SiteModel model = user.getSite();
        String communityId = house.getCommunityGuid();
        Community community = innerSearch(house, model, communityId);
        if (community == null || StringUtils.isEmpty(community.getId()))
        {
            community = model.getDefaultCommunity();
            report(IHosModule.PUBLISH, new IHosException(
                    "[" + model.getName() + "]找不到小区映射："
                            + communityId + "("
                            + house.getCommunityName() + ")",
                    StatusCode.PUBLISH_MAPPING));
        }
        if (community != null && isCheck && community.getMaxMatch() < 1.0)
        {
            String name = house.getPropertyType() == PropertyType.XZL || house.getPropertyType() == PropertyType.SHANGPU ? "楼盘" : "小区";
            checkCommunitySimilarity(name, communityId, house.getCommunityName(), community.getName());
        }
        return community;
    }

    /**
     * Looks up the cached site community and may refresh it. A maxMatch of 2.0 is set to -1 before
     * searchCommunity runs, is saved afterward, and is restored to 2.0 if the search throws, so
     * the search is retried next time. A maxMatch of -1 on the sites chosen by isNeedSearch
     * searches again under the house's community name, and only a perfect 1.0 match is saved. In
     * this base class searchCommunity does nothing, so a 2.0 entry is saved as -1.
     */
    private Community innerSearch(HouseModel house, SiteModel model,
            String communityId) throws IHosException
    {
        Community community = model.getCommunity(communityId);
        if (community != null)
        {
            if (community.getMaxMatch() == 2.0)
            {
                community.setMaxMatch(-1);
                try
                {
                    searchCommunity(house, community);
                    model.saveCommunity(communityId, community);
                }
                catch (Exception e)
                {
                    community.setMaxMatch(2.0);
                    report(IHosModule.PUBLISH, e);
                }
            }
            else if (isNeedSearch(model, community))
            {
                community.setName(house.getCommunityName());
                try
                {
                    searchCommunity(house, community);
                    if (community.getMaxMatch() == 1.0)
                    {
                        model.saveCommunity(communityId, community);
                    }
                }
                catch (Exception e)
                {
                    report(IHosModule.PUBLISH, e);
                }
            }
        }
        return community;
    }
    
    /**
     * Re-searching applies only to entries already marked -1 and only for sites whose id contains
     * one of four fixed substrings; every other site keeps its cached result.
     */
    private boolean isNeedSearch(SiteModel model, Community community)
    {
        if (community.getMaxMatch() != -1)
        {
            return false;
        }
        if (model.getId().contains("sina")
                || model.getId().contains("vip58")
                || model.getId().contains("anjuke")
                || model.getId().contains("soufun"))
        {
            return true;
        }
        return false;
    }

    /**
     * Base validation accepts every house; start calls it before the publish option is read and
     * before any take-down.
     */
    public void check(HouseModel model) throws IHosException
    {
        return;
    }

    /**
     * Stricter than getCommunity: a house without a community id gets a suggestion and fails. So
     * does a lookup that yields no community, a community without an id, or a match score under
     * 0.6. The missing mapping is reported only when a community exists with a score of 0 or more,
     * so entries marked -1 fail without a report.
     */
    protected void checkCommunity(HouseModel house) throws IHosException
    {
        String communityId = house.getCommunityGuid();
        if (StringUtils.isEmpty(communityId))
        {
            suggest(house.getGuid(), "该房源没有从iHos楼盘库中挑选楼盘");
            throw new IHosException("该房源没有从iHos楼盘库中挑选楼盘",
                    StatusCode.PUBLISH_HOUSE);
        }
        SiteModel model = user.getSite();
        Community community = innerSearch(house, model, communityId);
        if (community == null
                || StringUtils.isEmpty(community.getId())
                || community.getMaxMatch() < 0.6)
        {
            if (community != null && community.getMaxMatch() >= 0)
            {
                report(IHosModule.PUBLISH, new IHosException("["
                        + model.getName() + "]找不到小区映射："
                        + communityId + "("
                        + house.getCommunityName() + ")",
                        StatusCode.PUBLISH_MAPPING));
            }
            throw getMappingException(house);
        }
    }
    
    /**
     * Builds the mapping error that checkCommunity throws; XZL and SHANGPU property types use the
     * building term in the message and all others the community term.
     */
    protected IHosException getMappingException(HouseModel house)
    {
        PropertyType proType = house.getPropertyType();
        String name = proType == PropertyType.XZL || proType == PropertyType.SHANGPU ? "楼盘" : "小区";
        return new IHosException("该站点未找到" + name + "："
                + house.getCommunityName(),
                StatusCode.PUBLISH_MAPPING);
    }

    /**
     * A similarity under 0.8 between the house's community name and the site's community name is
     * reported and logged as a warning, but publishing continues with the site's community.
     */
    protected void checkCommunitySimilarity(String name, String sysCommId,
            String sysCommName, String siteCommName)
    {
        double similarity = StringUtils.getSimilarity(sysCommName,
                siteCommName);
        if (similarity < 0.8)
        {
            report(IHosModule.PUBLISH, new IHosException("["
                    + user.getSiteName() + "]" + name + "相似度稍低："
                    + sysCommId + "(" + sysCommName + "-->"
                    + siteCommName + ")",
                    StatusCode.PUBLISH_MAPPING));
            logger.warn("友情提示：该站点未找到" + name + "［" + sysCommName
                    + "］，系统将自动为您发布到［" + siteCommName + "］，请谅解");
        }
    }

    /**
     * Cuts the title to length when length is positive, then replaces every run of characters
     * other than CJK unified ideographs and ASCII digits with ".*", producing a pattern-like
     * string. For example, "两室A1厅" becomes "两室.*1厅".
     */
    protected String getTrimTitle(HouseModel house, int length)
    {
        String title = house.getTitle();
        if (length > 0 && StringUtils.getLength(title) > length)
        {
            title = title.substring(0, length);
        }
        return title.replaceAll("[^\u4e00-\u9fa50-9]+", ".*");
    }
    
    /**
     * Appends ideographic full stops until StringUtils.getLength reaches minLength; a title
     * already long enough is returned unchanged.
     */
    protected String getMinTitle(String title, int minLength)
    {
        while (StringUtils.getLength(title) < minLength)
        {
            title += "。";
        }
        return title;
    }

    /**
     * Only cuts when the title is longer than length, warning the user that the title was
     * shortened.
     */
    protected String getMaxTitle(String title, int length)
    {
        int offset = StringUtils.getLength(title) - length;
        if (offset > 0)
        {
            title = title.substring(0, length);
            logger.warn("友情提示：［房源标题］已超过该站点最大长度限制，系统自动截取前"
                    + length + "个字符");
        }
        return title;
    }
    
    protected String getTitle(HouseModel house, int length)
    {
        String title = house.getTitle();
        return getMaxTitle(title, length);
    }
    
    protected String getHomeLinkTitle(String title)
    {
        return title;
    }

    /**
     * Length is checked on the flattened text after company image headings are turned into HTML.
     * If it fits, the original description is returned untouched in rich mode, or the flattened
     * text otherwise. If it is too long, the flattened text is cut to length, and in rich mode
     * only line breaks and spaces are turned back into HTML, so other styling is lost.
     */
    protected String getDescription(HouseModel house, int length, boolean isRichText)
    {
        String richText = house.getDescription();
        String flatText = getFlatText(richText);
        int offset = StringUtils.getLength(flatText) - length;
        if (offset > 0)
        {
            logger.warn("友情提示：［房源描述］已超过该站点最大长度限制，系统自动截取前"
                    + length + "个字符"
                    + (isRichText ? "，截取后的内容样式将会丢失" : ""));
            if (isRichText)
            {
                return getRichFlatText(flatText.substring(0, length));
            }
            else
            {
                return flatText.substring(0, length);
            }
        }
        else
        {
            return isRichText ? richText : flatText;
        }
    }
    
    /**
     * Company image headings are swapped for HTML headings first, so their text survives the
     * flattening instead of being dropped as images.
     */
    protected String getFlatText(String desc)
    {
        String wawjText = getCompanyRichText(desc);
        return StringUtils.getFlatText(wawjText);
    }
    
    /**
     * Replaces the element holding imageText with richText. The element is a div when the image
     * path contains a fixed segment and a p otherwise. It runs from the nearest opening tag before
     * the image to the first matching closing tag after it, and is replaced only when that span is
     * under 300 characters. For a p, the rest of the text resumes at endIndex + 4, just past
     * "</p>".
     */
    protected String replaceText(String desc, String imageText, String richText)
    {
        int index = desc.indexOf(imageText);
        if (index > 0)
        {
            String tagName = imageText.contains("/hengxin/m17/") ? "div" : "p";
            int beginIndex = desc.lastIndexOf("<" + tagName, index);
            int endIndex = desc.indexOf("</" + tagName + ">", index);
            if (beginIndex >= 0 && endIndex > beginIndex
                    && endIndex - beginIndex < 300)
            {
                String prefix = desc.substring(0, beginIndex);
                return prefix + richText + desc.substring(endIndex + 3 + tagName.length());
            }
        }
        return desc;
    }
    
    /**
     * Only one company's image set is handled per description: the WAWJ_PATH images are replaced
     * when that prefix is present, and the SJ21_PATH images are tried only otherwise. Image
     * p22.gif gets the same snippet as p2.gif.
     */
    protected String getCompanyRichText(String desc)
    {
        if (desc.contains(WAWJ_PATH))
        {
            desc = replaceText(desc, WAWJ_PATH + "p1.gif", WAWJ_DESC1);
            desc = replaceText(desc, WAWJ_PATH + "p2.gif", WAWJ_DESC2);
            desc = replaceText(desc, WAWJ_PATH + "p22.gif", WAWJ_DESC2);
            desc = replaceText(desc, WAWJ_PATH + "p3.gif", WAWJ_DESC3);
            
            desc = replaceText(desc, WAWJ_PATH + "tit01.jpg", WAWJ_DESC1);
            desc = replaceText(desc, WAWJ_PATH + "tit02.jpg", WAWJ_DESC22);
            desc = replaceText(desc, WAWJ_PATH + "tit03.jpg", WAWJ_DESC32);
        }
        else if (desc.contains(SJ21_PATH))
        {
            desc = replaceText(desc, SJ21_PATH + "m1/huasheng_img_02.png", SJ21_DESC1);
            desc = replaceText(desc, SJ21_PATH + "m1/huasheng_img_03.png", SJ21_DESC2);
            desc = replaceText(desc, SJ21_PATH + "m1/huasheng_img_04.png", SJ21_DESC3);
        }
        return desc;
    }
    
    /**
     * Line breaks are converted before the whitespace rules. Runs of 4, then 3, whitespace become
     * one ideographic space, and the remaining spaces become &nbsp;.
     */
    protected String getRichFlatText(String flatText)
    {
        // Windows line endings are converted before lone newlines, so "\r\n" becomes one <br/> and
        // not a stray carriage return followed by <br/>.
        flatText = flatText.replaceAll("\r\n", "<br/>");
        flatText = flatText.replaceAll("\n", "<br/>");
        // Each tab becomes two ideographic spaces; Java's \s does not match that character by
        // default, so the next two rules do not collapse them again.
        flatText = flatText.replaceAll("\t", "　　");
        flatText = flatText.replaceAll("\\s{4}", "　");
        flatText = flatText.replaceAll("\\s{3}", "　");
        // Runs shorter than three are left to this rule, so two spaces become two &nbsp; entities.
        flatText = flatText.replaceAll(" ", "&nbsp;");
        return flatText;
    }
    
    /**
     * Shortcut that reports with a FAILURE status.
     */
    public void report(HouseModel house, String message, String content)
    {
        report(house, message, content, StatusCode.FAILURE);
    }
    
    /**
     * The message is prefixed with the site name and carries the page content plus user details,
     * and house details when a house is given, so a reported site response can be traced to the
     * listing.
     */
    public void report(HouseModel house, String message, String content, StatusCode status)
    {
        IHosException exception = new IHosException(user.getSiteName() + message, status);
        exception.setPageContent(content);
        if (house != null)
        {
            exception.setHouseInfo(house.toString());
        }
        exception.setUserInfo(user.toString());
        report(IHosModule.PUBLISH, exception);
    }
    
    /**
     * Base runners pad undersized pictures instead of stretching them; returning true switches
     * both scale methods to stretching.
     */
    public boolean isNeedImageStretch()
    {
        return false;
    }
    
    /**
     * Base lookup does nothing, leaving the community's fields as innerSearch set them.
     */
    protected void searchCommunity(HouseModel house, Community community) throws IHosException
    {
        return;
    }

    /**
     * Carries out the site-specific publish; the PublishResult's destination id and URL are what
     * add stores, and an IHosException sends start down the restore-and-log path.
     */
    public abstract PublishResult run(HouseModel house) throws IHosException;
    
    /**
     * Number of progress steps the publish will take for this house; start adds the login step
     * count to it to size the monitor.
     */
    public abstract int getStepCount(HouseModel house);
}
