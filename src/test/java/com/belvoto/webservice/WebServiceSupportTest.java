package com.belvoto.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belvoto.util.DozerMapperSingleton;

import net.sf.dozer.util.mapping.DozerBeanMapper;
import net.sf.dozer.util.mapping.MapperIF;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class WebServiceSupportTest {

	public static class Order {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class OrderDto {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class OrderWebService extends WebServiceSupport {
	}

	@Test
	public void sharedMapperMapsOntoDto() {
		Order order = new Order();
		order.setName("pen");
		OrderDto dto = (OrderDto) DozerMapperSingleton.getInstance().map(order, OrderDto.class);
		assertEquals("pen", dto.getName());
	}

	@Test
	public void webServiceGetsSharedMapperUnlessOneIsSet() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(OrderWebService.class);
		assertSame(DozerMapperSingleton.getInstance(), context.getBean(OrderWebService.class).dozer);
		context.close();

		MapperIF own = new DozerBeanMapper();
		OrderWebService service = new OrderWebService();
		service.setDozer(own);
		service.initDozer();
		assertSame(own, service.dozer);
	}
}
