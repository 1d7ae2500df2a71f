/*
 * Common supertype for the models; its public no-arg constructor lets serializable subclasses
 * deserialize.
 */
package com.sydenex.petcar.app.models;

/**
 * 数据模型顶层类
 *
 */
public class BaseModel 
{
	public BaseModel(){}
}
