package com.lordelin.skfacesdklite.skutils;

/**
 * Des:常量类
 */
public class ConstConfig {

}
