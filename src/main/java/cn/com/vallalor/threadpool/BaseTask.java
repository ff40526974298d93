package cn.com.vallalor.threadpool;

import java.util.concurrent.Callable;

/**
 * 线程池中的线程类型，run()不能返回结果，call()返回结果.
 */
public interface BaseTask extends Callable<Object>,Runnable {

	
}
