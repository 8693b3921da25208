package com.hp.smartmobile.domain;

/**
 * The class contains configurations of service.
 *
 */
public class ServiceInfo {

  /**
   * Plain holder of local paths and third-party app settings. Nothing is validated. Every field
   * stays null until its setter is called, and each getter returns exactly what was last set.
   */
  private String sinaWeiboAppKey;

  private String sinaWeiboAppSecret;

  private String sinaWeiboRedirectUri;

  private String tencentWeiboAppId;

  private String tencentWeiboAppSecret;

  private String tencentWeiboRedirectUri;

  private String appsPath;

  private String tempPath;

  private String apkDirPath;

  private String downloadPath;

  private String sourcePath;

  private String resizeImagePath;

  /**
   * Get download path stored in local device.
   *
   * @return the download path.
   */
  public String getDownloadPath() {
    // May be null. The file transfer plugin treats null as result 504 and starts no download.
    return downloadPath;
  }

  /**
   * Set download path stored in local device.
   *
   * @param downloadPath
   *          the downloadPath.
   */
  public void setDownloadPath(String downloadPath) {
    // Null is accepted here; see getDownloadPath for how a null path is handled.
    this.downloadPath = downloadPath;
  }

  /**
   * Get the App key of Sina-Weibo.
   *
   * @return the App key.
   */
  public String getSinaWeiboAppKey() {
    return sinaWeiboAppKey;
  }

  /**
   * Get the App secret of Sina-Weibo.
   *
   * @return the App secret.
   */
  public String getSinaWeiboAppSecret() {
    return sinaWeiboAppSecret;
  }

  /**
   * Set the App key of Sina-Weibo.
   *
   * @param appKey
   *          the App key.
   */
  public void setSinaWeiboAppKey(String appKey) {
    this.sinaWeiboAppKey = appKey;
  }

  /**
   * Set the App secret of Sina-Weibo.
   *
   * @param appSecret
   *          the App secret.
   */
  public void setSinaWeiboAppSecret(String appSecret) {
    this.sinaWeiboAppSecret = appSecret;
  }

  /**
   * Get the App ID of Tencent-Weibo.
   *
   * @return tencentWeiboAppId the App ID.
   */
  public String getTencentWeiboAppId() {
    return tencentWeiboAppId;
  }

  /**
   * Set the App ID of Tencent-Weibo.
   *
   * @param appId
   *          the App ID.
   */
  public void setTencentWeiboAppId(String appId) {
    this.tencentWeiboAppId = appId;
  }

  /**
   * Get the App Secret of Tencent-Weibo.
   *
   * @return the App Secret.
   */
  public String getTencentWeiboAppSecret() {
    return tencentWeiboAppSecret;
  }

  /**
   * Set the App Secret of Tencent-Weibo.
   *
   * @param appSecret
   *          the App Secret.
   */
  public void setTencentWeiboAppSecret(String appSecret) {
    this.tencentWeiboAppSecret = appSecret;
  }

  /**
   * Get the redirect URI of Tencent-Weibo.
   *
   * @return the URI.
   */
  public String getTencentWeiboRedirectUri() {
    return tencentWeiboRedirectUri;
  }

  /**
   * Set the redirect URI of Tencent-Weibo.
   *
   * @param tencentWeiboRedirectUri
   *          the URI.
   */
  public void setTencentWeiboRedirectUri(String tencentWeiboRedirectUri) {
    this.tencentWeiboRedirectUri = tencentWeiboRedirectUri;
  }

  /**
   * Get the redirect URI of Sina-Weibo.
   *
   * @return the URI.
   */
  public String getSinaWeiboRedirectUri() {
    return sinaWeiboRedirectUri;
  }

  /**
   * Set the redirect URI of Sina-Weibo.
   *
   * @param sinaWeiboRedirectUri
   *          the URI.
   */
  public void setSinaWeiboRedirectUri(String sinaWeiboRedirectUri) {
    this.sinaWeiboRedirectUri = sinaWeiboRedirectUri;
  }

  /**
   * Get the application path in local device.
   *
   * @return appsPath
   */
  public String getAppsPath() {
    return appsPath;
  }

  /**
   * Set the application path.
   *
   * @param appsPath
   *          the application path.
   */
  public void setAppsPath(String appsPath) {
    this.appsPath = appsPath;
  }

  /**
   * Get the temp path.
   *
   * @return tempPath
   */
  public String getTempPath() {
    return tempPath;
  }

  /**
   * Set the temp path.
   *
   * @param tempPath
   *          the temp path.
   */
  public void setTempPath(String tempPath) {
    this.tempPath = tempPath;
  }

  /**
   * Get the apk dir path.
   *
   * @return apkDirPath
   */
  public String getApkDirPath() {
    return apkDirPath;
  }

  /**
   * Set the apk dir path.
   *
   * @param apkDirPath
   *          the apk dir path.
   */
  public void setApkDirPath(String apkDirPath) {
    this.apkDirPath = apkDirPath;
  }

  /**
   * Get the source path.
   *
   * @return sourcePath
   */
  public String getSourcePath() {
    return sourcePath;
  }

  /**
   * Set the source path.
   *
   * @param sourcePath
   *          the source path.
   */
  public void setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
  }

  /**
   * Get the resized image path in local device.
   *
   * @return the path.
   */
  public String getResizeImagePath() {
    return resizeImagePath;
  }

  /**
   * Set the resize image path in local device.
   *
   * @param resizeImagePath
   *          the resize image path.
   */
  public void setResizeImagePath(String resizeImagePath) {
    this.resizeImagePath = resizeImagePath;
  }
}
