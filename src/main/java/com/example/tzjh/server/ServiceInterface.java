/*
 * Binder operations a client uses to start, pause, resume and stop step counting.
 */
package com.example.tzjh.server;

import com.example.tzjh.Sensor.OnCalorieEventListener;

public interface ServiceInterface {
	void startStep(OnCalorieEventListener lister);

	void goonStep(long currentStep);

	void puseStep();

	void stopStep();

}
