/*
 * Selects the network base URL and log level from a numeric environment mode, writing both into
 * static fields that other code reads at call time.
 */
package com.selsator.qijia.utils;

/**
 * 环境开关
 */
public class CompilationConfig {
	public static final String GONGWANG_URL = "http://app.service.example:8082/api_dq/";
	public static final String DEV_URL_8090 = "http://test.service.example:7080/api";
	public static final String DEV_URL_8080 = "http://172.16.244.44:8080/api";
	// 公网环境
	public static final int GONGWANG = 1;
	// 测试环境
	public static final int DEV_8090 = 0;
	// 开发环境
	public static final int DEV_8080 = 2;

	// 程序使用时用到的网络基地址
	public static String BASE_URL = "http://test1.service.example:8085/api";
	// 编译环境变量
	private int envMode = GONGWANG;

	/**
	 * Constructing an instance applies the default public mode, replacing the initial BASE_URL
	 * with GONGWANG_URL and the log level with ERROR.
	 */
	public CompilationConfig() {
		initNetEnv();
	}

	/**
	 * 设置编译的环境
	 * 
	 * @param envMode
	 */
	public void setEnvMode(int envMode) {
		// Takes effect at once, so URLs built after this call use the new BASE_URL.
		this.envMode = envMode;
		initNetEnv();
	}

	/**
	 * A mode other than the three constants leaves BASE_URL and the log level as they were.
	 */
	private void initNetEnv() {
		switch (envMode) {
		case DEV_8090:// 测试环境
			BASE_URL =DEV_URL_8090;
			VLog.sCurrentLevel = VLog.LogLevel.INFO;
			break;
		case GONGWANG:// 公网环境
			BASE_URL = GONGWANG_URL;
			VLog.sCurrentLevel = VLog.LogLevel.ERROR;
			break;
		case DEV_8080:// 开发环境
			BASE_URL =DEV_URL_8080;
			VLog.sCurrentLevel = VLog.LogLevel.INFO;
			break;
		}
	}

	public int getEnvMode() {
		return envMode;
	}
}
