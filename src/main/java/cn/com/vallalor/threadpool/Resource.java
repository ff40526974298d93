/*
 * A sample BaseTask tagged with an integer i. Both run() and call() log i and the current thread
 * name, then sleep 2 ms. Only call() returns a value, that thread's name. The no-argument
 * constructor sets i to 0.
 */
package cn.com.vallalor.threadpool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Resource implements BaseTask {
	static Logger logger = LoggerFactory.getLogger(Resource.class);
	private int i;
	public Resource(){
		i=0;
		logger.info("--->Create Resource Object...{}",i);
	}
	public Resource(int i){
		this.i=i;
		logger.info("--->Create Resource Object...{}",this.i);
	}
	/**
	 *run()不能返回结果.
	 */	
	@Override
	public Object call() throws Exception {
		logger.info("--->Call() ...i:{}--threadName:{}",i,Thread.currentThread().getName());
		Thread.sleep(2L);
		logger.info("---i:{}",i);
		return Thread.currentThread().getName();
	}

	@Override
	public void run() {
		logger.info("--->Run() ...i:{}--threadName:{}",i,Thread.currentThread().getName());
		try {
			Thread.sleep(2L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
