/*
 * Fills an in-memory blocking queue with 200 small maps, each holding its position under the key
 * "index", and then drains it with worker threads from a cached pool. All workers run the same
 * Consumer instance, so they share one queue and compete for items through take(). The queue is
 * filled completely before any worker starts. shutdown() only stops new submissions, so running
 * workers keep taking.
 */
package cn.com.vallalor.openstack4j;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPool2 {
	static Logger logger = LoggerFactory.getLogger(ThreadPool2.class);
	/**
	 * Number of consumer submissions made when more than ten items are queued.
	 */
	private int threads=8;
	public static void main(String[] args) {
		ThreadPool2 th2=new ThreadPool2();
		th2.start();
	}
	
	/**
	 * 1:启动一个生产者任务负责往队列中装数据<br>
	 * 2:启动{@link #threads}个消费者线程一直监控队列，获取数据则执行.
	 */
	public void start(){
		logger.info("-->启动生产者任务...");
		try {
			/* 阻塞提取任务*/
			BlockingQueue<Map<String , String>> queue=new LinkedBlockingQueue<Map<String , String>>();
			// Filling runs on the calling thread before any consumer exists, and the queue is
			// unbounded, so put never blocks here.
			for(int i=0;i<200;i++){
				Map<String, String> info=new HashMap<String, String>();
				info.put("index", Integer.toString(i));
				queue.put(info);
			}
			
			logger.info("----队列总数:{}", queue.size());
			if(queue.size()>10){
				Consumer consumer=new Consumer(queue);
				ExecutorService service = Executors.newCachedThreadPool();
				if (queue.size() > 10) { 
					for (int i = 0; i < threads; i++) {
						service.execute(consumer);
					}
				}else{
					service.execute(consumer);
				}
				service.shutdown();
			}
			
		} catch (Exception e) {
			 logger.error("任务..失败",e);
		}
	}
	/**
	 * 消费者执行线程(不停从队列提取数据)
	 */
	private class Consumer implements Runnable{
		private BlockingQueue<Map<String, String>> queue;
		private static final int DEFAULT_RANGE_FOR_SLEEP = 1000;
		public Consumer(BlockingQueue<Map<String, String>> queue){
			this.queue=queue;
		}

		@Override
		public void run() {
			Random r = new Random();
			// The flag is never cleared, so the loop ends only when take or sleep throws
			// InterruptedException.
			boolean isRunning = true;
			String threadName=Thread.currentThread().getName();
			logger.info("---->启动消费线程( taskName:{}).",threadName);
			try {
				while (isRunning) {
					Map<String, String> data = queue.take();
					logger.info("...正从队列获取数据..{}",data);
					if (data != null) {
						// A random pause of 0 to 999 ms stands in for per-item work.
						Thread.sleep(r.nextInt(DEFAULT_RANGE_FOR_SLEEP));
						logger.debug("执行业务...taskName:{}...数据:{}",threadName,data);
					} 
				}

			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				logger.error("---->线程( {} )..执行失败( taskName:{}).",threadName, e);
			}finally{
				logger.info("---->线程..执行完成( taskName:{}).",threadName);
			}
		}

	}
}
