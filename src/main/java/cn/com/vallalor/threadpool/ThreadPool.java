/*
 * Wraps a fixed-size ExecutorService that is torn down and rebuilt after every execute or
 * invokeAll, so each call waits until all its work has finished before returning.
 * destoryExecutorService shuts the pool down and blocks until it terminates; createExecutorService
 * then installs a fresh pool of poolSize threads. getInstance builds a new object on each call.
 */
package cn.com.vallalor.threadpool;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPool {
	private static Logger logger = LoggerFactory.getLogger(ThreadPool.class);
	private static int defaultPoolSize=16;
	/**
	 * Milliseconds; used both as the per-task allowance in invokeAll and as the poll interval
	 * while waiting for shutdown.
	 */
	private static int defaultTimeout = 2000;
	private int poolSize=defaultPoolSize;
	private ExecutorService executorService;
	
	public ThreadPool() {
		this.setPoolSize(defaultPoolSize);
	}
	
	public ThreadPool(int poolSize){
		this.setPoolSize(poolSize);
	}
	
	public static ThreadPool getInstance(){
		return new ThreadPool();
	}
	
	public static ThreadPool getInstance(int poolSize){
		return new ThreadPool(poolSize);
	}
	
	public ExecutorService getExecutorService() {
		return executorService;
	}

	/**
	 * 执行线程.
	 * @param task
	 *            required
	 */
	public void execute(Runnable task) {
		logger.info("...执行线程..task:{}",task);
		executorService.execute(task);
		// Shutdown waits for the task just submitted, so execute blocks until that task completes.
		destoryExecutorService(executorService);
		createExecutorService();
	}
	
	public void createExecutorService(){
		logger.info("...创建资源同步线程池..poolSize:{}",poolSize);
		executorService=Executors.newFixedThreadPool(poolSize);
	}

	public void setPoolSize(int poolSize) {
		// Zero becomes 1; a negative size reaches newFixedThreadPool, which throws
		// IllegalArgumentException.
		poolSize = (poolSize == 0) ? 1 : poolSize;
		this.poolSize = poolSize;
		createExecutorService();
	}

	/**
	 * 批量执行线程任务
	 * 
	 * @param tasks
	 *            required
	 * @return List<Future<Object>>
	 */
	public List<Future<Object>> invokeAll(List<BaseTask> tasks) {
		// The time budget grows with the batch: 10 tasks get 2000 × 10 = 20000 ms in total.
		return invokeAll(tasks,defaultTimeout * tasks.size() );
	}
	
	/**
	 * 批量执行线程任务
	 * 
	 * @param tasks required
	 * @param timeout 线程执行超时时间--毫秒, 小于0=无限制
	 * @return
	 */
	public List<Future<Object>> invokeAll(List<BaseTask> tasks, long timeout) {
		logger.info("...批量执行线程..taskSize:{}",tasks.size());
		try {
			List<Future<Object>> futures=null;
			if (timeout < 0) {
				futures= executorService.invokeAll(tasks);
			} else {
				// Tasks still unfinished at the deadline are cancelled, and get on their futures
				// throws CancellationException.
				futures= executorService.invokeAll(tasks, timeout,
						TimeUnit.MILLISECONDS);
			}
			/* 释放资源同步线程池 */
			destoryExecutorService(executorService);
			createExecutorService();
			return futures;
		} catch (InterruptedException e) {
			logger.error("...执行线程池中任务异常", e);
			// On interruption callers receive null, not an empty list.
			return null;
		}
	}
	
	/**
	 * 关闭线程池
	 * 
	 * @param executor
	 *            required
	 */
	public void destoryExecutorService(ExecutorService executor) {
		logger.info("...准备关闭线程池..timeout:{} 毫秒,线程池信息:{}",
				defaultTimeout, executor);
		if (null == executor || executor.isShutdown()) {
			return;
		}
		try {
			executor.shutdown();
			// Polls again every defaultTimeout ms, logging each round, with no upper bound until
			// all tasks end.
			while (!executor.awaitTermination(defaultTimeout,
					TimeUnit.MILLISECONDS)) {
				logger.info(
						"...线程池未执行完成,线程池信息:{}",
						executor);
			}
			logger.info("...线程池正常关闭,线程池信息:{}", executor);
		} catch (InterruptedException e) {
			logger.error("...关闭线程池异常", e);
		}
	}

}
