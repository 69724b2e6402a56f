/*
 * Extends Spring's Hibernate annotation session factory bean so that, while the Hibernate
 * configuration is post-processed, each configured base package is searched on the classpath and
 * every class carrying the JPA Entity annotation is loaded and added as an annotated class. The
 * annotation check reads class metadata through Spring's ASM-based readers, so non-entity classes
 * are never loaded. After the packages, any configured JAR resources are handed to Hibernate
 * whole. basePackages is iterated without a null check, so it has to be set.
 */
package com.belvoto;

import java.io.IOException;

import javax.persistence.Entity;

import org.hibernate.HibernateException;
import org.hibernate.cfg.AnnotationConfiguration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.TypeFilter;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.util.ClassUtils;

/**
 * 该实体类扫描器使用Spring的<code>AnnotationTypeFilter</code>进行扫描，更具有Spring的风格。
 * Spring的ClassPath组件的扫描功能已经
 * 能够确定哪些类需要Hibernate配置。<code>ClasspathScanningAnnotationSessionFactoryBean</code>
 * 类使用Spring的<code>org.springframework.core.type.filter.TypeFilter</code>接口
 * 来决定配置中需要增加哪些类，这样该<code>SessionFactory</code>可以很方便的将其类纳入管理。
 * 
 * 	在应用配置文件中进行如下定义：
 * 
 * <pre>
 * 			<bean id=&quot;sessionFactory&quot; 
 * 			        class=&quot;com.belvoto.ClasspathScanningAnnotationSessionFactoryBean &quot;&gt;
 * 			    &lt;property name=&quot;dataSource&quot;&gt;
 * 			        &lt;ref local=&quot;dataSource&quot;/&gt;
 * 			    &lt;/property&gt;
 * 			    &lt;property name=&quot;hibernateProperties&quot;&gt;
 * 			        &lt;props&gt;
 * 			            &lt;prop key=&quot;hibernate.dialect&quot;&gt;org.hibernate.dialect.MySQLDialect&lt;/prop&gt;
 * 			            &lt;prop key=&quot;hibernate.show_sql&quot;&gt;true&lt;/prop&gt;
 * 			            &lt;prop key=&quot;hibernate.hbm2ddl.auto&quot;&gt;update&lt;/prop&gt;
 * 			        &lt;/props&gt;
 * 			    &lt;/property&gt;
 * 			    &lt;property name=&quot;basePackages&quot;&gt;
 *                  &lt;list&gt;
 *                    &lt;value&gt;com.example.demo.model&lt;/value&gt;
 *                  &lt;/list&gt;
 *              &lt;/property&gt;
 * 			&lt;/bean&gt;
 * </pre>
 */
public class ClasspathScanningAnnotationSessionFactoryBean extends
		AnnotationSessionFactoryBean {

	/**
	 * Ant-style pattern appended to each package path; the double star reaches class files in the
	 * package and in every subpackage below it.
	 */
	private static final String DEFAULT_RESOURCE_PATTERN = "**/*.class";

	private ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
	/**
	 * Caches one metadata reader per resource, so the filter's lookups don't reread the same class
	 * file.
	 */
	private MetadataReaderFactory metadataReaderFactory = new CachingMetadataReaderFactory(
			this.resourcePatternResolver);

	/**
	 * Matches on class metadata alone; with this constructor, an annotation that is itself
	 * annotated with Entity also counts.
	 */
	private final TypeFilter entityFilter = new AnnotationTypeFilter(
			Entity.class);

	private String resourcePattern = DEFAULT_RESOURCE_PATTERN;

	/**
	 * Dotted package names; each is trimmed before conversion, so stray spaces from the bean
	 * definition are tolerated.
	 */
	private String[] basePackages;

	/**
	 * Optional; when null, the JAR step is skipped.
	 */
	private Resource[] baseJars;

	/**
	 * 设置需要进行扫描的基础包列表，请在Spring的Bean Definition文件中进行声明。
	 * 在每一个基础包下AnnotationTypeFilter会扫描所有带<code>Entity</code>标注的类。
	 * 
	 * @param basePackages
	 *            使用String[]模式来定义。
	 */
	public void setBasePackages(String... basePackages) {
		this.basePackages = basePackages;
	}

	/**
	 * 设置需要从JAR包中扫描的Hibernate实体，请在Spring的Bean Definition文件中进行声明。
	 * 请注意，设置的critria应该是Ant-style的匹配Resources，比如目录名（包名）等于
	 * <code>org/mytest/**\/*.class</code>。
	 * 
	 * @param baseJars
	 *            Ant-style的匹配Resources模式。
	 */
	public void setBaseJars(Resource[] baseJars) {
		this.baseJars = baseJars;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean
	 * #postProcessAnnotationConfiguration(org.hibernate.cfg.
	 * AnnotationConfiguration)
	 */
	@Override
	protected void postProcessAnnotationConfiguration(
			AnnotationConfiguration config) throws HibernateException {

		// 迭代每一个包名
		for (String basePackage : this.basePackages) {
			try {
				// 通过Resource Patten Resolver匹配每一个Resource
				String packageSearchPath = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
						+ ClassUtils.convertClassNameToResourcePath(basePackage
								.trim())
						+ "/"
						+ this.resourcePattern;

				Resource[] resources = this.resourcePatternResolver
						.getResources(packageSearchPath);

				// 在每一个Resource中循环
				for (int i = 0; i < resources.length; i++) {

					Resource resource = resources[i];

					// 获得Resource的Metadata部分，并且使用Spring的ASM来匹配指定注释的类
					MetadataReader metadataReader = this.metadataReaderFactory
							.getMetadataReader(resource);

					// Only Entity matches are loaded; other class files are read as metadata and
					// dropped.
					if (this.isEntity(metadataReader)) {

						String classFileFullPath = resource.getURL().getPath();
						String basePackageResourcePath = ClassUtils
								.convertClassNameToResourcePath(basePackage
										.trim());
						// The class name is recovered from the URL path: for
						// /app/WEB-INF/classes/com/example/demo/model/User.class, indexOf finds
						// the package path where it first occurs and the classpath root before it
						// is cut off.
						int startIndex = classFileFullPath
								.indexOf(basePackageResourcePath);
						// Dropping the .class suffix leaves com/example/demo/model/User, which
						// becomes com.example.demo.model.User below.
						String classFilePath = classFileFullPath.substring(
								startIndex, classFileFullPath.length()
										- ".class".length());

						Class entityClass = null;
						try {
							entityClass = ClassUtils
									.forName(ClassUtils
											.convertResourcePathToClassName(classFilePath));
						} catch (ClassNotFoundException e) {
							throw new HibernateException(
									"* 框架异常 *：在提供的路径中没有扫描到实体类，请检查配置是否正确。",
									e);
						}

						config.addAnnotatedClass(entityClass);

					}

				}
			} catch (IOException ex) {
				// A failure in any package stops the whole scan; later packages are not searched.
				throw new HibernateException("* 框架异常 *：实体类扫描发生 I/O 错误。", ex);

			}
		}

		// 使用Ant-style的Resource匹配
		if (baseJars != null) {
			// getFile needs the resource on the file system; otherwise it throws IOException,
			// which also skips the remaining JARs.
			try {
				for (int i = 0; i < baseJars.length; i++) {
					Resource resource = baseJars[i];
					config.addJar(resource.getFile());
				}
			} catch (IOException ex) {
				throw new HibernateException("* 框架异常 *：实体类扫描发生 I/O 错误。", ex);
			}
		}

	}

	/**
	 * 该方法被用来判定当前Resource是否已经被<code>Entity</code>标注。
	 * 
	 * @param metadataReader
	 *            Resource Metadata区容器的一个实例。
	 * @return 如果当前Reosurce已经被<code>Entity</code>标注返回<code>true</code>。
	 * @throws IOException
	 *             I/O错误的情况下会抛出该异常。
	 */
	private boolean isEntity(MetadataReader metadataReader) throws IOException {
		if (entityFilter.match(metadataReader, this.metadataReaderFactory)) {
			return true;
		}
		return false;
	}
}
